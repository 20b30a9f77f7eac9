// Stand-in for the host's tool window manager implementation: a registered tool window shown, hidden or activated (made the active one).
package com.intellij.openapi.wm.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

open class ToolWindowManagerImpl(project: Project) : ToolWindowManager(project) {
  @Volatile var activeToolWindowId: String? = null
    private set

  open fun isActiveToolWindow(id: String): Boolean = activeToolWindowId == id

  open fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val toolWindow = getToolWindow(id) ?: return
    toolWindow.show(null)
    activeToolWindowId = id
    runnable?.run()
  }

  open fun showToolWindow(id: String) {
    getToolWindow(id)?.show(null)
  }

  open fun hideToolWindow(id: String, hideSide: Boolean) {
    getToolWindow(id)?.hide(null)
    if (activeToolWindowId == id) activeToolWindowId = null
  }
}
