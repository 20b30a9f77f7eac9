package com.jetbrains.dpa

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.rider.model.StackTraceRequest
import javax.swing.JScrollPane
import javax.swing.JTextArea

/**
 * Shows a stack trace the analysis recorded: in a new tab of its tool window, or in a message where that tool window is not registered.
 */
@Service(Service.Level.PROJECT)
class StackTracePresenter(private val project: Project) {
  fun showStackTrace(request: StackTraceRequest) {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(ToolWindowFactory.TOOL_WINDOW_ID)
      ?: return Messages.showMessageDialog(project, request.stackTrace, request.title, null)
    val content = ContentFactory.getInstance().createContent(JScrollPane(JTextArea(request.stackTrace).apply { isEditable = false }), request.title, false)
    toolWindow.contentManager.addContent(content)
    toolWindow.contentManager.setSelectedContent(content, true)
    toolWindow.activate(null)
  }

  companion object {
    fun getInstance(project: Project): StackTracePresenter = project.service()
  }
}
