package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

/** The two pings the widget shows: straight over the wire, and through the UI thread. */
enum class PingKind(val description: String) {
  DIRECT("Direct"),
  UI("UI"),
}
