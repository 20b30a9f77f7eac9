package com.jetbrains.dpa.monitoring.model

import com.intellij.openapi.project.Project
import com.jetbrains.dpa.monitoring.MonitoringToolBundle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.model.monitoringToolModel
import com.jetbrains.rider.projectView.solution

/**
 * What the monitoring tool window says while it shows no session: how a process comes to be monitored, by the start mode.
 */
class EmptyModel(project: Project, lifetime: Lifetime) {
  private val textProperty = Property(MonitoringToolBundle.message("empty.Always"))
  val text: IPropertyView<String> get() = textProperty

  init {
    project.solution.monitoringToolModel.startMode.advise(lifetime) { textProperty.value = MonitoringToolBundle.message("empty.${it.name}") }
  }
}
