package com.jetbrains.dpa

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rider.model.DpaCollectorMode
import com.jetbrains.rider.model.dpaModel
import com.jetbrains.rider.projectView.solution

/**
 * Tells the backend how the analysis collects: from the sessions the IDE starts, or from every .NET process when the registry key
 * dpa.collector.all.processes is on.
 */
@Service(Service.Level.PROJECT)
class CollectorControllerModeService(private val project: Project) {
  fun setupMode() {
    val mode = if (Registry.`is`(ALL_PROCESSES_KEY, false)) DpaCollectorMode.AllProcesses else DpaCollectorMode.IdeSessions
    project.solution.dpaModel.collectorMode.set(mode)
  }

  companion object {
    const val ALL_PROCESSES_KEY = "dpa.collector.all.processes"

    fun getInstance(project: Project): CollectorControllerModeService = project.service()
  }
}
