package com.jetbrains.thinclient.lux.rendering

// Told when a lux renderer has a new frame of the host's UI to paint.
interface LuxRendererListener {
  fun frameUpdated(width: Int, height: Int)
}
