// Stand-in for the host's tool window manager of a project: the tool windows registered (by the host, as plugin descriptors
// declare them) by id; a factory's window is set up when registered and unregistering disposes it.
package com.intellij.openapi.wm

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.ToolWindowImpl
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
open class ToolWindowManager(val project: Project) {
  private val toolWindows = ConcurrentHashMap<String, ToolWindow>()

  open fun getToolWindow(id: String?): ToolWindow? = id?.let { toolWindows[it] }

  open val toolWindowIds: Array<String> get() = toolWindows.keys.sorted().toTypedArray()

  /** Registers the tool window [id] of [factory]; it is set up at once and filled when its content is first asked for. */
  open fun registerToolWindow(id: String, factory: ToolWindowFactory): ToolWindow {
    val toolWindow = ToolWindowImpl(id, project, factory)
    toolWindows[id] = toolWindow
    Disposer.register(project, toolWindow.disposable)
    if (factory.shouldBeAvailable(project)) factory.init(toolWindow)
    return toolWindow
  }

  open fun unregisterToolWindow(id: String) {
    toolWindows.remove(id)?.let { Disposer.dispose(it.disposable) }
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): ToolWindowManager =
      project.getService(ToolWindowManager::class.java) ?: error("no tool window manager")
  }
}
