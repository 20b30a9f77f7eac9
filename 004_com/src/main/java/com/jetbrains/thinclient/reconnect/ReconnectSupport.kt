package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.platform.codeWithMe.wire.session.monitor.WireMonitorRegistry

/** The client's reconnect support: the monitors of its wires, one per client id. */
object ReconnectSupport {
  class Manager {
    private val monitors = WireMonitorRegistry()
    fun wireMonitorRegistry(): WireMonitorRegistry = monitors
  }

  private val manager = Manager()

  fun manager(): Manager = manager
}
