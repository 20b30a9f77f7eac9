package com.jetbrains.rdserver.ui.feelLuckUi

/** UI shown as backend controls (a backend popup). */
class BeControlsFeelLuckyUiMarker : FeelLuckyUiMarker {
  override fun toString(): String = "BeControls"
}
