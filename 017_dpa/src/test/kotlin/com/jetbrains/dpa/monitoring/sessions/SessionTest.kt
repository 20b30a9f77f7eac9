/*
 * Tests Session against this JVM's own pid, so that process info can be collected. Every session
 * comes from the session helper and shares one lifetime and coroutine scope, and both are ended
 * after each test. The tests check that binding a session swaps the tool window content from
 * CommonPanel to SessionToolWindowPanel and back. They check that running follows uiActivated
 * together with the start mode and the session mode, that a stop is final, and that an unknown pid
 * makes construction throw.
 */
package com.jetbrains.dpa.monitoring.sessions

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.impl.ToolWindowImpl
import com.jetbrains.dpa.monitoring.MonitoringToolWindowFactory
import com.jetbrains.dpa.monitoring.bindSession
import com.jetbrains.dpa.monitoring.view.CommonPanel
import com.jetbrains.dpa.monitoring.view.SessionToolWindowPanel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rider.model.MonitoringStartMode
import com.jetbrains.rider.model.monitoringToolModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.jetbrains.concurrency.AsyncPromise
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Files

/** Monitoring sessions of this JVM's own process, in the monitoring tool window as the IDE shows them. */
class SessionTest {
  private val project = ProjectManager.getInstance().openProject(Project("p", Files.createTempDirectory("p").toString()))
  private val model = project.solution.monitoringToolModel
  private val lifetime = LifetimeDefinition()
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  /**
   * The current process's pid makes the process info lookup succeed; the last test passes
   * Int.MAX_VALUE to get the failing case.
   */
  private val pid = ProcessHandle.current().pid().toInt()
  /**
   * Destroy and detach do nothing, so no session here can end or detach the test's own process
   * through this handler.
   */
  private val handler = object : ProcessHandler() {
    override fun destroyProcessImpl() {}
    override fun detachProcessImpl() {}
  }

  /**
   * Each session gets a fresh unresolved promise, but all share the test's lifetime and scope, so
   * end() tears them down together.
   */
  private fun session(mode: Session.Mode = Session.Mode.Run, pid: Int = this.pid) = Session(project, handler, AsyncPromise(), pid, mode, lifetime, scope)

  @AfterEach fun end() {
    // Terminating ends every session and binding made on this lifetime; the scope's coroutines are
    // cancelled afterwards.
    lifetime.terminate()
    scope.cancel()
  }

  @Test fun `a session shown in the tool window runs, pauses, resumes and stops`() {
    model.startMode.set(MonitoringStartMode.Always)
    val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(MonitoringToolWindowFactory.MONITORING_TOOL_WINDOW_ID, MonitoringToolWindowFactory())
    assertTrue(toolWindow.contentManager.contents.single().component is CommonPanel)
    val session = session()
    // A nested lifetime lets the test unbind the session from the tool window (binding.terminate
    // below) without ending the session's own lifetime.
    val binding = lifetime.createNested()
    project.bindSession(session, binding)
    val panel = toolWindow.contentManager.contents.single().component as SessionToolWindowPanel
    assertTrue(toolWindow.isVisible, "the first session shows the tool window")
    // Updates the tool window's single tab action with an empty data context to read the title it
    // would show, which is the process name followed by the pid in parentheses.
    val shownProcess = AnActionEvent(SimpleDataContext.builder().build(), "ToolwindowTitle").also { (toolWindow as ToolWindowImpl).tabActions.single().update(it) }
    assertEquals("${session.processInfoProperty.value.processName} ($pid)", shownProcess.presentation.text)
    assertFalse(session.isRunning.value)

    session.uiActivated.set(true)
    assertTrue(session.isRunning.value)
    assertEquals("Running", panel.stateLabel.text)
    assertTrue(toolWindow.icon.toString().endsWith("with the live indicator"))

    session.uiActivated.set(false)
    model.startMode.set(MonitoringStartMode.OnDebug)
    assertFalse(session.isRunning.value, "paused")
    session.uiActivated.set(true)
    model.startMode.set(MonitoringStartMode.Always)
    assertTrue(session.isRunning.value, "resumed")

    // After stop, switching the start mode away and back to Always must not restart the session,
    // unlike the pause and resume above.
    session.stop(false)
    assertFalse(session.isRunning.value)
    assertFalse(session.chartSession.lifetime.isAlive, "the sub-sessions end with the session")
    model.startMode.set(MonitoringStartMode.OnDebug)
    model.startMode.set(MonitoringStartMode.Always)
    assertFalse(session.isRunning.value, "a stopped session is not revived")

    binding.terminate()
    assertTrue(toolWindow.contentManager.contents.single().component is CommonPanel)
    assertFalse(toolWindow.icon.toString().endsWith("with the live indicator"))
  }

  @Test fun `the start mode decides whether the activated session starts`() {
    model.startMode.set(MonitoringStartMode.OnDebug)
    val run = session(Session.Mode.Run)
    val debug = session(Session.Mode.Debug)
    run.uiActivated.set(true)
    debug.uiActivated.set(true)
    assertFalse(run.isRunning.value)
    assertTrue(debug.isRunning.value)
    // Disabled keeps even a Debug session from running, whereas OnDebug let one run.
    model.startMode.set(MonitoringStartMode.Disabled)
    val disabled = session(Session.Mode.Debug)
    disabled.uiActivated.set(true)
    assertFalse(disabled.isRunning.value)
  }

  @Test fun `no session is made for a pid without a process`() {
    model.startMode.set(MonitoringStartMode.Always)
    val e = assertThrows<IllegalStateException> { session(pid = Int.MAX_VALUE) }
    // The exact message is compared, so changing the text Session throws for a missing process
    // breaks this test.
    assertEquals("Failed to collect process information for ${Int.MAX_VALUE}", e.message)
  }
}
