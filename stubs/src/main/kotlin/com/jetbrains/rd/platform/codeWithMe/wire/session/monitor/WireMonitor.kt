// Stand-in for the platform's wire monitor: watches one monitored wire and counts how often it was lost.
package com.jetbrains.rd.platform.codeWithMe.wire.session.monitor

import com.jetbrains.rd.platform.codeWithMe.wire.session.MonitoredWire
import java.util.concurrent.atomic.AtomicInteger

class WireMonitor(val wire: MonitoredWire) {
  val losses = AtomicInteger()
  @Volatile var isConnected: Boolean = false
}
