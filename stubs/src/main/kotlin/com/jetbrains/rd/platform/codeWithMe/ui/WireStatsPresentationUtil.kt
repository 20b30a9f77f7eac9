// Stand-in for the host's text of the wire statistics shown in the connection widget: per wire, its state, the bytes received and the rate.
package com.jetbrains.rd.platform.codeWithMe.ui

object WireStatsPresentationUtil {
  fun getWireStatsPresentableText(wires: List<WireStatsRegistryService.RegisteredWire>): String =
    wires.joinToString("; ") { wire ->
      val state = if (wire.wire.connected.value) "connected" else "disconnected"
      String.format("%s, %d B in, %.1f KB/s", state, wire.receivedBytes.get(), wire.sampleBytesPerSecond() / 1024)
    }
}
