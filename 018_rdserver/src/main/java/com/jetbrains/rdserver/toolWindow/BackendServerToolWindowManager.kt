package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl

/** The tool window manager of a project on the backend: it also knows the host's own tool windows that backend tool windows stand for. */
class BackendServerToolWindowManager(project: Project) : ToolWindowManagerImpl(project) {
  /** The host's tool window [id], as registered here. */
  fun getHostToolWindow(id: String): ToolWindow? = getToolWindow(id)
}
