package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter

/** A host window of a mirrored panel, with the adapter that mirrors it. */
interface LuxWindowWithAdapter {
  val adapter: LuxPanelAdapter
}
