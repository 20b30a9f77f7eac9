// Stand-in for the platform's registry of wire monitors: one per client, told when its wire connects and when it is lost.
package com.jetbrains.rd.platform.codeWithMe.wire.session.monitor

import com.intellij.codeWithMe.ClientId
import java.util.concurrent.ConcurrentHashMap

class WireMonitorRegistry {
  private val monitors = ConcurrentHashMap<ClientId, WireMonitor>()

  fun register(clientId: ClientId, monitor: WireMonitor) {
    monitors[clientId] = monitor
  }

  fun get(clientId: ClientId): WireMonitor? = monitors[clientId]

  fun onWireConnected(monitor: WireMonitor) {
    monitor.isConnected = true
  }

  fun onWireLost(monitor: WireMonitor) {
    if (monitor.isConnected) monitor.losses.incrementAndGet()
    monitor.isConnected = false
  }
}
