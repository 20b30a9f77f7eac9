/*
 * Persists one flag per project in dpaMonitoring.xml through SimplePersistentStateComponent;
 * callers read and write it through state.firstShow, and getInstance gives the project's single
 * service.
 */
package com.jetbrains.dpa.monitoring

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The monitoring tool's settings of a project: whether its tool window has not been shown yet.
 */
@Service(Service.Level.PROJECT)
@State(name = "DpaMonitoringSettings", storages = [Storage("dpaMonitoring.xml")])
class DpaMonitoringSettings : SimplePersistentStateComponent<DpaMonitoringSettings.MonitoringState>(MonitoringState()) {
  class MonitoringState : BaseState() {
    /**
     * Starts true; BaseState writes a value to the file only when it differs from its default.
     */
    var firstShow by property(true)
  }

  companion object {
    fun getInstance(project: Project): DpaMonitoringSettings = project.service()
  }
}
