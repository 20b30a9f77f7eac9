/*
 * Builds the Monitoring tool window's starting content: an EmptyPanel bound to EmptyModel, wrapped
 * in a CommonPanel bound to CommonModel and added as the single content. It also creates a
 * nullable ProcessInfo property, stores it on the tool window component under
 * SESSION_PROCESS_INFO_USER_DATA and gives it to a ProcessNameAction shown as a tab action.
 * bindSession later finds that property and publishes the bound session's process to the action
 * through it.
 */
package com.jetbrains.dpa.monitoring

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.putUserData
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.content.ToolWindowContentUi
import com.intellij.ui.content.ContentFactory
import com.jetbrains.dpa.monitoring.actions.SESSION_PROCESS_INFO_USER_DATA
import com.jetbrains.dpa.monitoring.actions.ProcessNameAction
import com.jetbrains.dpa.monitoring.model.CommonModel
import com.jetbrains.dpa.monitoring.model.EmptyModel
import com.jetbrains.dpa.monitoring.view.CommonPanel
import com.jetbrains.dpa.monitoring.view.EmptyPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.ui.RiderToolWindowFactory

class MonitoringToolWindowFactory : RiderToolWindowFactory() {
  companion object {
    val logger: Logger = Logger.getInstance(MonitoringToolWindowFactory::class.java)

    /**
     * bindSession looks the tool window up by this id.
     */
    const val MONITORING_TOOL_WINDOW_ID = "Monitoring"
  }

  override fun init(toolWindow: ToolWindow) {
    toolWindow.stripeTitle = MonitoringToolBundle.message("toolwindow.title")
    super.init(toolWindow)
  }

  @Suppress("UNUSED_PARAMETER")
  override fun shouldBeAvailable(project: Project): Boolean = true

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow, lifetime: Lifetime) {
    val contentManager = toolWindow.contentManager
    val contentFactory = ContentFactory.getInstance()

    val emptyPanel = EmptyPanel()
    emptyPanel.bind(EmptyModel(project, lifetime), lifetime)
    val commonPanel = CommonPanel(emptyPanel)
    commonPanel.bind(CommonModel(project), lifetime)
    val emptyContent = contentFactory.createContent(commonPanel, null, false)
    toolWindow.component.putClientProperty(ToolWindowContentUi.DONT_HIDE_TOOLBAR_IN_HEADER, true)

    // Null means no session process is shown; bindSession sets it while a session is bound and
    // clears it afterwards.
    val sessionProcessInfo = Property<ProcessInfo?>(null)
    toolWindow.component.putUserData(SESSION_PROCESS_INFO_USER_DATA, sessionProcessInfo)
    val processNameAction = ProcessNameAction(sessionProcessInfo)
    (toolWindow as ToolWindowEx).setTabActions(processNameAction)

    // bindSession takes contents[0] as this placeholder, removes it without disposing while a
    // session is bound and adds it back afterwards.
    contentManager.addContent(emptyContent)
  }
}
