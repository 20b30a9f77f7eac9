package com.jetbrains.dpa.monitoring.model

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rider.model.MonitoringStartMode
import com.jetbrains.rider.model.monitoringToolModel
import com.jetbrains.rider.projectView.solution

/**
 * What every view of the monitoring tool window shows: when monitoring starts.
 */
class CommonModel(project: Project) {
  val startMode: IOptPropertyView<MonitoringStartMode> = project.solution.monitoringToolModel.startMode
}
