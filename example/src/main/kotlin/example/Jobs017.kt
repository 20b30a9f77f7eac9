/*
 * Maps two job names to functions that drive the monitoring and analysis parts of the plug-in
 * inside an opened project and print what each step leaves visible. The monitoring job builds one
 * Session per process argument and binds it into a registered tool window. It then toggles UI
 * activation and the start mode, stops the session and closes its view, describing the session and
 * the window after each step. One coroutine scope serves every session and is cancelled after the
 * loop. The analysis job feeds the model's setEnabled signal into its enabled property, registers
 * the tool window, announces the model to DpaHost and fires one model signal per argument.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.impl.ToolWindowImpl
import com.intellij.ui.content.Content
import com.jetbrains.dpa.DpaHost
import com.jetbrains.dpa.ToolWindowFactory
import com.jetbrains.dpa.monitoring.MonitoringToolWindowFactory
import com.jetbrains.dpa.monitoring.bindSession
import com.jetbrains.dpa.monitoring.sessions.Session
import com.jetbrains.dpa.monitoring.view.CommonPanel
import com.jetbrains.dpa.monitoring.view.EmptyPanel
import com.jetbrains.dpa.monitoring.view.SessionToolWindowPanel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.platform.util.lifetime as lifetimeOfProject
import com.jetbrains.rider.model.DpaToolWindowTab
import com.jetbrains.rider.model.IssueNotificationData
import com.jetbrains.rider.model.MessageOption
import com.jetbrains.rider.model.MonitoringStartMode
import com.jetbrains.rider.model.StackTraceRequest
import com.jetbrains.rider.model.dpaModel
import com.jetbrains.rider.model.monitoringToolModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.jetbrains.concurrency.AsyncPromise

/**
 * Each key names a job and maps it to a function that takes that job's string arguments; both
 * entries point to private functions below.
 */
internal val jobs017: Map<String, (List<String>) -> Unit> = mapOf(
  "monitoring-session" to ::monitoringSession,
  "dpa-host" to ::dpaHost,
)

/** The host's handler of the run whose process is monitored (the process runs on; the job does not stop it). */
private class RunHandler(private val pid: Int) : ProcessHandler() {
  // Both overrides are empty, so destroying or detaching this handler leaves the process with that
  // pid untouched; the handler only carries the pid into the Session.
  override fun destroyProcessImpl() {}
  override fun detachProcessImpl() {}
  // For pid 1234 this gives "run of 1234", the text by which the run shows up in printed values.
  override fun toString() = "run of $pid"
}

/**
 * Prints one line for the window: its visibility, its icon, one description per tab chosen by the
 * tab component's type, and the title action's text.
 */
private fun describe(toolWindow: ToolWindow) {
  // A CommonPanel tab is cast to wrap an EmptyPanel, so any other content throws here; a session
  // tab shows its process label only up to the first colon, so a label such as "app: 1234" prints
  // as "app".
  val tabs = toolWindow.contentManager.contents.joinToString { tab: Content ->
    when (val panel = tab.component) {
      is CommonPanel -> "empty view '${(panel.content as EmptyPanel).label.text}' under '${panel.header.text}'"
      is SessionToolWindowPanel -> "session view '${panel.processLabel.text.substringBefore(':')}', '${panel.stateLabel.text}' under '${panel.header.text}'"
      else -> "$panel"
    }
  }
  // single() requires the window to carry exactly one tab action; updating it against an empty
  // data context fills the presentation whose visibility and text are printed as the process
  // action.
  val processName = (toolWindow as ToolWindowImpl).tabActions.single().let { action ->
    AnActionEvent(SimpleDataContext.builder().build(), "ToolwindowTitle").also { action.update(it) }.presentation
  }
  println("  tool window: ${if (toolWindow.isVisible) "shown" else "hidden"}, icon ${toolWindow.icon ?: "none"}, tabs: $tabs, " +
    "process action: ${if (processName.isVisible) processName.text else "hidden"}")
}

/**
 * Each call reads the running flag and the four availability checks afresh, so a call after a
 * state change prints the new values.
 */
private fun describe(session: Session) =
  println("  running: ${session.isRunning.value}; available: stack traces ${session.isStackTraceCollectingAvailable()}, " +
    "memory profiling ${session.isMemoryProfilingAvailable()}, sampling ${session.isSamplingProfilingAvailable()}, timeline ${session.isTimelineProfilingAvailable()}")

/**
 * 017_dpa: the monitoring tool window (`MonitoringToolWindowFactory`) and a monitoring `Session` of each process given (`self` is
 * this JVM), monitored from a run while the start mode is Always: shown in the tool window (`bindSession`), its UI activated,
 * paused (the UI hidden and the start mode set to OnDebug), resumed, stopped, and its view closed.
 */
private fun monitoringSession(args: List<String>) {
  val project: Project = openProject()
  val model = project.solution.monitoringToolModel
  // The start mode and the auto-open flag are set before the tool window and any session exist, so
  // both are in force from the first session on.
  model.startMode.set(MonitoringStartMode.Always)
  model.toolwindowAutoOpen.set(false)
  val factory = instantiate<MonitoringToolWindowFactory>("com.jetbrains.dpa.monitoring.MonitoringToolWindowFactory")
  val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(MonitoringToolWindowFactory.MONITORING_TOOL_WINDOW_ID, factory)
  println("tool window '${toolWindow.stripeTitle}' registered")
  describe(toolWindow)
  // The SupervisorJob keeps a failing child coroutine from cancelling the others; this one scope
  // is shared by every session and cancelled only after the loop.
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  for (arg in args) {
    // The argument self resolves to this JVM's own pid; any other argument must parse as an Int,
    // and toInt throws outside the try, which ends the job.
    val pid = if (arg == "self") ProcessHandle.current().pid().toInt() else arg.toInt()
    // Each session gets its own lifetime, which is terminated at the end of its iteration, or at
    // once if construction fails.
    val lifetime = LifetimeDefinition()
    val session = try {
      // A failing constructor is printed and the loop moves on to the next argument, so one bad
      // pid does not stop the others.
      Session(project, RunHandler(pid), AsyncPromise(), pid, Session.Mode.Run, lifetime, scope)
    } catch (e: Exception) {
      println("pid $pid: error: $e")
      lifetime.terminate()
      continue
    }
    println("session of ${session.processInfoProperty.value} (${session.mode})")
    describe(session)
    // The binding is nested in the session's lifetime, so terminating it later closes only the
    // view; terminating the outer lifetime would end both.
    val binding = lifetime.createNested()
    project.bindSession(session, binding)
    println("shown in the tool window")
    describe(toolWindow)
    session.uiActivated.set(true)
    println("its view is activated")
    describe(session)
    describe(toolWindow)
    session.uiActivated.set(false)
    model.startMode.set(MonitoringStartMode.OnDebug)
    println("its view is hidden and monitoring set to start on debug only (the session is paused)")
    describe(session)
    session.uiActivated.set(true)
    model.startMode.set(MonitoringStartMode.Always)
    println("its view is shown again and monitoring set to start always (the session resumes)")
    describe(session)
    // The count of events already logged is taken first, so that only the events recorded during
    // stop are printed; with 12 events before and 14 after, the last 2 are printed.
    val logged = FeatureUsageLogger.loggedEvents.size
    session.stop(false)
    println("stopped; statistics: " + FeatureUsageLogger.loggedEvents.drop(logged).joinToString { "${it.eventId} ${it.data}" })
    describe(session)
    // The mode is switched away and back after stop, and the next describe shows whether the
    // stopped session reacts to it.
    model.startMode.set(MonitoringStartMode.OnDebug)
    model.startMode.set(MonitoringStartMode.Always)
    println("the start mode changes again (a stopped session is not revived)")
    describe(session)
    binding.terminate()
    println("its view is closed")
    describe(toolWindow)
    lifetime.terminate()
  }
  // Cancelling the shared scope after the loop ends any coroutine still running for any of the
  // sessions.
  scope.cancel()
}

/**
 * 017_dpa: `DpaHost` as the host joins it (its `ProtocolListener` hears that the analysis model was created for the project's
 * session), with the analysis tool window registered; the backend then sends each request given: `tab=<tab>`, `issues=<total>,<new>`,
 * `message=<title>,<text>`, `stacktrace=<title>,<frames>`, `no-etw`, `etw-resources`, `install-etw`, `enable=<true|false>`.
 */
private fun dpaHost(args: List<String>) {
  val project = openProject()
  val model = project.solution.dpaModel
  // Each setEnabled request is written into model.enabled for as long as the project lives, so a
  // request made through the signal is reflected in the property that the output reads.
  model.setEnabled.advise(project.lifetimeOfProject) { model.enabled.set(it) } // the backend's part
  val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(ToolWindowFactory.TOOL_WINDOW_ID, ToolWindowFactory())
  val lifetime = LifetimeDefinition()
  // The listener is given the model together with a project session for the client id host before
  // the host instance is fetched; the lifetime passed to it is terminated once every request has
  // been fired.
  DpaHost.ProtocolListener().extensionCreated(lifetime, ClientProjectSession(project, ClientAppSession(ClientId("host"))), model)
  val host = DpaHost.getInstance(project)
  println("soft wrap icon: ${model.toggleSoftWrapIcon.value?.id}, collector mode: ${model.collectorMode.valueOrNull}, enabled: ${host.enabled}")
  for (arg in args) {
    // Splits only on the first '=', so tab=A=B gives the request tab and the value A=B; an
    // argument without '=' gets an empty value.
    val (request, value) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
    // Splits the value only on the first comma: stacktrace=T,f1,f2 gives first T and second f1,f2,
    // and the stacktrace case then turns those commas into newlines, one frame per line.
    val (first, second) = value.split(',', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
    println("$arg:")
    when (request) {
      "tab" -> model.activateToolWindow.fire(DpaToolWindowTab.valueOf(value)).also {
        println("  tool window ${if (toolWindow.isVisible) "shown" else "hidden"}, tab ${toolWindow.contentManager.selectedContent?.displayName}")
      }
      "issues" -> model.showIssuesNotification.fire(IssueNotificationData(first.toInt(), second.toInt()))
      "message" -> model.showMessage.fire(MessageOption(first, second))
      "stacktrace" -> model.showStacktrace.fire(StackTraceRequest(first, second.replace(',', '\n'))).also {
        println("  tabs: ${toolWindow.contentManager.contents.joinToString { it.displayName.orEmpty() }}, selected ${toolWindow.contentManager.selectedContent?.displayName}")
      }
      "no-etw" -> model.showNoEtwHostNotification.fire(Unit)
      "etw-resources" -> model.showInsufficientResourceEtwNotification.fire(Unit)
      "install-etw" -> model.installEtwService.fire(Unit)
      "enable" -> { host.enabled = value.toBoolean(); println("  enabled: ${host.enabled}") }
      else -> println("  not a request of the analysis model")
    }
  }
  lifetime.terminate()
}
