/*
 * Shows a monitoring Session in the Monitoring tool window for as long as a binding lifetime
 * lasts. bindSession swaps the placeholder content for a SessionToolWindowPanel bound to the
 * session and CommonModel. It mirrors the session's running state into the window icon and its
 * process info into the property that MonitoringToolWindowFactory stored on the component, and it
 * may show the window. When the lifetime ends these steps are reversed; if the tool window is
 * absent, nothing is bound.
 */
@file:JvmName("MonitoringToolWindowFactoryKt")

package com.jetbrains.dpa.monitoring

import com.intellij.execution.runners.ExecutionUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.dpa.monitoring.actions.SESSION_PROCESS_INFO_USER_DATA
import com.jetbrains.dpa.monitoring.model.CommonModel
import com.jetbrains.dpa.monitoring.sessions.Session
import com.jetbrains.dpa.monitoring.view.SessionToolWindowPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rider.model.monitoringToolModel
import com.jetbrains.rider.projectView.solution

import icons.RiderIcons

private fun Project.getMonitoringToolWindow(): ToolWindow? {
  return ToolWindowManager.getInstance(this).getToolWindow(MonitoringToolWindowFactory.MONITORING_TOOL_WINDOW_ID)
}

/**
 * Adds the live indicator only while isRunning is true and restores the plain icon on termination,
 * so an ended binding never leaves the indicator on.
 */
private fun setIconIndicator(session: Session, bindingLifetime: Lifetime, toolWindow: ToolWindow) {
  session.isRunning.advise(bindingLifetime) { isRunning ->
    val icon = when (isRunning) {
      true -> ExecutionUtil.withLiveIndicator(RiderIcons.Toolwindows.ToolWindowMonitoring)
      else -> RiderIcons.Toolwindows.ToolWindowMonitoring
    }
    toolWindow.setIcon(icon)
  }

  bindingLifetime.onTermination {
    toolWindow.setIcon(RiderIcons.Toolwindows.ToolWindowMonitoring)
  }
}

fun Project.bindSession(session: Session, bindingLifetime: Lifetime) {
  val toolWindow = getMonitoringToolWindow() ?: return
  MonitoringToolWindowFactory.logger.trace("show session for pid: ${session.pid}")

  setIconIndicator(session, bindingLifetime, toolWindow)

  val contentManager = toolWindow.contentManager
  // Needs at least one content; removing with dispose false keeps the placeholder usable for
  // re-adding on termination.
  val emptyContent = contentManager.contents[0]
  contentManager.removeContent(emptyContent, false)

  val contentFactory = ContentFactory.getInstance()
  val sessionPanel = SessionToolWindowPanel(this, bindingLifetime.createNestedDisposable())
  val dataContent = contentFactory.createContent(sessionPanel, null, false)
  dataContent.isCloseable = false

  sessionPanel.bind(session, bindingLifetime)
  sessionPanel.bind(CommonModel(this), bindingLifetime)

  // If the component holds no such property, the cast gives null and process info is simply not
  // published.
  @Suppress("UNCHECKED_CAST")
  val sessionProcessInfo = toolWindow.component.getClientProperty(SESSION_PROCESS_INFO_USER_DATA) as? IProperty<ProcessInfo?>
  session.processInfoProperty.advise(bindingLifetime) { process -> sessionProcessInfo?.set(process) }

  contentManager.addContent(dataContent)

  bindingLifetime.onTermination {
    if (toolWindow.isVisible) {
      if (solution.monitoringToolModel.toolwindowAutoOpen.valueOrNull == true)
        toolWindow.hide()
    }
    contentManager.removeContent(dataContent, true)
    contentManager.addContent(emptyContent)

    sessionProcessInfo?.set(null)
  }

  // On the first show the window opens whatever the auto-open setting is; later it opens only when
  // toolwindowAutoOpen is true, an unset value counting as false. firstShow is cleared even if the
  // window was already visible.
  val state = DpaMonitoringSettings.getInstance(this).state
  if (!toolWindow.isVisible) {
    if (!state.firstShow) {
      if (solution.monitoringToolModel.toolwindowAutoOpen.valueOrNull == true)
        toolWindow.show()
    } else
      toolWindow.show()
  }
  state.firstShow = false
}
