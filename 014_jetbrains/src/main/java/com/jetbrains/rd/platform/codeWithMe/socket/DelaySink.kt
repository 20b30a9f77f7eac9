package com.jetbrains.rd.platform.codeWithMe.socket

import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.AckFrame
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.Frame

/** The connection of a transport: frames go out through [send], acknowledgements come back through [receive]. */
interface DelaySink {
  fun isConnected(): Boolean
  fun send(frame: Frame)
  suspend fun receive(): AckFrame
}
