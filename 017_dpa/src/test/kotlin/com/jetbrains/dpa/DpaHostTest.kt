/*
 * Tests the analysis host against a real project's protocol model. After the listener's
 * extensionCreated, the model should carry the collector mode and a soft-wrap icon, tool window
 * requests should select tabs, and the host's enabled flag should round-trip through the model.
 * Once the lifetime ends, requests should no longer change the tool window.
 */
package com.jetbrains.dpa

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.DpaCollectorMode
import com.jetbrains.rider.model.DpaToolWindowTab
import com.jetbrains.rider.model.StackTraceRequest
import com.jetbrains.rider.model.dpaModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

/** The analysis host as the host joins it: its listener hears the model created, then the backend's requests arrive. */
class DpaHostTest {
  @Test fun `the host answers the backend's requests while the model's lifetime lasts`() {
    val project = ProjectManager.getInstance().openProject(Project("p", Files.createTempDirectory("p").toString()))
    val model = project.solution.dpaModel
    val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(ToolWindowFactory.TOOL_WINDOW_ID, ToolWindowFactory())
    val lifetime = LifetimeDefinition()
    // The listener gets this lifetime, and the final assertion relies on terminating it to stop
    // request handling.
    DpaHost.ProtocolListener().extensionCreated(lifetime, ClientProjectSession(project, ClientAppSession(ClientId("c"))), model)
    assertEquals(DpaCollectorMode.IdeSessions, model.collectorMode.valueOrNull)
    assertTrue(model.toggleSoftWrapIcon.value != null)

    model.activateToolWindow.fire(DpaToolWindowTab.Database)
    assertTrue(toolWindow.isVisible)
    assertEquals("Database", toolWindow.contentManager.selectedContent?.displayName)
    model.showStacktrace.fire(StackTraceRequest("Leak", "at Main.run()"))
    assertEquals("Leak", toolWindow.contentManager.selectedContent?.displayName)

    val host = DpaHost.getInstance(project)
    // Stands in for the backend by echoing each setEnabled request into enabled, so the host's
    // setter can be observed through its getter.
    model.setEnabled.advise(lifetime) { model.enabled.set(it) }
    assertFalse(host.enabled)
    host.enabled = true
    assertTrue(host.enabled)

    lifetime.terminate()
    model.activateToolWindow.fire(DpaToolWindowTab.Issues)
    // This fires after termination, so the selected tab must still be the stack trace tab from
    // before.
    assertEquals("Leak", toolWindow.contentManager.selectedContent?.displayName, "no requests are handled after the model's lifetime")
  }
}
