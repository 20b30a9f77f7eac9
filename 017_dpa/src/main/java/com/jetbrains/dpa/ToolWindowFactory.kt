package com.jetbrains.dpa

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.DpaToolWindowTab
import com.jetbrains.rider.ui.RiderToolWindowFactory
import javax.swing.JLabel
import javax.swing.SwingConstants

/**
 * The dynamic program analysis tool window: a tab for each of its views, which the backend asks to bring to the front.
 */
class ToolWindowFactory : RiderToolWindowFactory() {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow, lifetime: Lifetime) {
    val factory = ContentFactory.getInstance()
    for (tab in DpaToolWindowTab.entries)
      toolWindow.contentManager.addContent(factory.createContent(JLabel(tab.title, SwingConstants.CENTER), tab.title, false).apply { isCloseable = false })
  }

  companion object {
    const val TOOL_WINDOW_ID = "Dynamic Program Analysis"

    /** Activates the tool window (when it is registered) and selects [tab]. */
    fun showTab(project: Project, tab: DpaToolWindowTab) {
      val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID) ?: return
      toolWindow.activate(null)
      val content = toolWindow.contentManager.contents.firstOrNull { it.displayName == tab.title } ?: return
      toolWindow.contentManager.setSelectedContent(content, true)
    }
  }
}
