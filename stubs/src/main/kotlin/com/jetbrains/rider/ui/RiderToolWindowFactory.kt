// Stand-in for the host's tool window factory of its .NET plugins: the content is created for the lifetime of the tool window
// (it ends when the tool window is disposed).
package com.jetbrains.rider.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.jetbrains.rd.util.lifetime.Lifetime

abstract class RiderToolWindowFactory : ToolWindowFactory {
  final override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) =
    createToolWindowContent(project, toolWindow, toolWindow.disposable.lifetime)

  abstract fun createToolWindowContent(project: Project, toolWindow: ToolWindow, lifetime: Lifetime)
}
