/*
 * Registers a tool window under the id Problems with a backend manager for the host, then creates
 * a guest's tool window with that id, its model and the same factory. The guest window must be
 * filled by the factory as it is created. It must stay hidden until the model is shown. Activating
 * it must activate the guest window and show the host's window, and hiding it must clear both.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JLabel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendToolWindowTest {
  @Test fun `a guest's tool window is filled by its factory, visible as the client shows it and activates the host's`() {
    // The factory adds a single content named Errors.
    val factory = object : ToolWindowFactory {
      override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) =
        toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(JLabel("errors"), "Errors", false))
    }
    val project = Project("p", null)
    val manager = BackendServerToolWindowManager(project)
    // Registered as the project's ToolWindowManager, so the service resolves to this manager.
    project.registerService(ToolWindowManager::class.java, manager)
    // The host's window shares the id Problems with the guest's window.
    val host = manager.registerToolWindow("Problems", factory)
    val model = BeToolWindow(BeToolWindowTitle("Problems"), BeToolWindowPosition.Bottom, true, false)
    val toolWindow = BackendToolWindow("Problems", ClientProjectSession(project, ClientAppSession(ClientId("guest"))), model, factory, Lifetime.Eternal)
    // The factory ran while the guest window was built.
    assertEquals(listOf("Errors"), toolWindow.contentManager.contents.map { it.displayName })
    // The guest window is not visible yet, even though its content is already there.
    assertFalse(toolWindow.isVisible)
    model.state.set(BeToolWindowState.Shown)
    // The state is set to Shown before activating.
    toolWindow.activate(null, true, true)
    assertTrue(toolWindow.isActive && host.isVisible)
    toolWindow.hide(null)
    // Hiding the guest window deactivates it and also hides the host's window.
    assertFalse(toolWindow.isActive || host.isVisible)
  }
}
