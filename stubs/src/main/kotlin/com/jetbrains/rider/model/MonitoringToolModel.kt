// Stand-in for the host's protocol model of the monitoring tool (a model extension of the solution): when it starts monitoring a process
// and whether its tool window opens by itself.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.OptProperty

class MonitoringToolModel {
  val startMode: OptProperty<MonitoringStartMode> = OptProperty()
  val toolwindowAutoOpen: OptProperty<Boolean> = OptProperty()
}

val Solution.monitoringToolModel: MonitoringToolModel get() = getOrCreateExtension("monitoringToolModel") { MonitoringToolModel() }
