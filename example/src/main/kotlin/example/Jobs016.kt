@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.content.Content
import com.jetbrains.dotCommon.externalAppToolWindow.RemoteToolWindowFactory
import com.jetbrains.dotCommon.externalAppToolWindow.actions.BaseRemoteAction
import com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow.RemoteDocumentWindowFile
import com.jetbrains.dotCommon.externalAppToolWindow.ui.ApplicationCrashWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.WindowTitle
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import externalapp.ExternalAppBackend
import java.awt.Dimension
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

internal val jobs016: Map<String, (List<String>) -> Unit> = mapOf(
  "remote-app" to ::remoteApp,
  "remote-windows" to ::remoteWindows,
  "remote-action" to ::remoteAction,
)

/** The application model of the viewer (the plugin's model, bound on the application's protocol). */
class ViewerAppModel : RdBindableBase() {
  val shownCallers = RdSignal<String>()
}

/** The plugin's side: its tool window factory for the viewer application, as a plugin subclasses RemoteToolWindowFactory. */
private class ViewerToolWindowFactory(private val tabTitles: List<String>, private val events: LinkedBlockingQueue<String>) :
  RemoteToolWindowFactory<ViewerAppModel>("Viewer") {
  override fun createAppModel(lifetime: Lifetime, project: Project, toolWindow: ToolWindow) = ViewerAppModel()
  override fun getApplicationName() = "Viewer"
  override fun getMainWindowsName() = tabTitles.map { WindowTitle("Viewer", it, null) }.toTypedArray()
  override fun getIconClassLoader(): ClassLoader = javaClass.classLoader
  override fun onToolWindowTabCreated(content: Content, project: Project, toolWindow: ToolWindow) { events.add("tab created: ${content.displayName}") }
  override fun onDocWindowTabCreated(file: RemoteDocumentWindowFile, project: Project, toolWindow: ToolWindow) { events.add("document window created: ${file.name}") }
  override fun onWindowShown() { events.add("window shown") }
  override fun onWindowClosed() { events.add("window closed") }
}

/** The plugin's action the viewer asks for: it shows the callers of the place the viewer names in the action's context. */
private class ShowCallersAction(private val events: LinkedBlockingQueue<String>) : BaseRemoteAction<ViewerAppModel>() {
  override fun actionPerformed(e: AnActionEvent, windowId: UUID, model: ViewerAppModel, project: Project, processLifetime: Lifetime) {
    val context = listOf("method", "depth", "recursive").joinToString { "$it=${e.dataContext.getData(it)}" }
    events.add("ShowCallers performed in the window ${windowId.toString().take(8)}… with $context")
    model.shownCallers.fire("${e.dataContext.getData("method")}")
  }
}

/**
 * The host around the viewer: a project whose backend (ExternalAppBackend) starts the viewer's process, the plugin's tool window
 * "Viewer" registered (laid out 640x400) with the document window provider, its tool window shown on the event dispatch thread.
 */
private class ViewerHost(tabTitles: List<String>) {
  val project = openProject()
  val events = LinkedBlockingQueue<String>()
  val backend = ExternalAppBackend(project, "Viewer")
  val factory = ViewerToolWindowFactory(tabTitles, events)
  val toolWindow: ToolWindow = ToolWindowManager.getInstance(project).registerToolWindow("Viewer", factory)

  init {
    Thread.setDefaultUncaughtExceptionHandler { _, e -> events.add("error on the event dispatch thread: $e") }
    FileEditorManager.getInstance(project).providers.add(instantiate("com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow.RemoteDocumentWindowProvider"))
    onEdt {
      factory.appState.advise(project.lifetime) { events.add("state: $it") }
      toolWindow.component.size = Dimension(640, 400)
      toolWindow.show()
    }
  }

  /** Prints the events until [until] is printed; false when an error or nothing comes within [seconds]. */
  fun printUntil(until: String, seconds: Long = 20): Boolean {
    while (true) {
      val event = events.poll(seconds, TimeUnit.SECONDS) ?: return false.also { println("(no '$until' within $seconds s)") }
      println(event)
      if (event == until) return true
      if (event.startsWith("error")) return false
    }
  }

  /** Prints the events that come until none has come for 300 ms. */
  fun printEvents() {
    while (true) println(events.poll(300, TimeUnit.MILLISECONDS) ?: return)
  }

  fun tabs(): List<Content> = onEdt { toolWindow.contentManager.contents.toList() }

  fun describeTabs() = onEdt {
    tabs().forEach { tab ->
      val shown = (tab.component as SimpleToolWindowPanel).content
      println("tab '${tab.displayName}': " + when (shown) {
        is RemoteWindow -> "window ${shown.windowTitle.title}, " + (shown.frame?.let { "frame ${it.width}x${it.height}" } ?: "loading")
        is ApplicationCrashWindow -> "'${shown.message.text}' with the button '${shown.reloadButton.text}'"
        else -> shown?.javaClass?.simpleName
      })
    }
  }

  /** The user closes the tool window: its lifetime ends, and with it the application's connection; the process ends. */
  fun close() {
    onEdt { ToolWindowManager.getInstance(project).unregisterToolWindow("Viewer") }
    println("tool window closed: the process " + (backend.awaitOutput("exited")?.let { "has $it" } ?: "is still running"))
  }
}

private fun <T> onEdt(action: () -> T): T {
  if (SwingUtilities.isEventDispatchThread()) return action()
  var result: Result<T>? = null
  SwingUtilities.invokeAndWait { result = runCatching(action) }
  return result!!.getOrThrow()
}

/**
 * 016_dotCommon: the viewer's tool window with a tab for each title given; its application starts (its process reports one
 * startup window), the process exits, the user reloads it from the crash window, then closes the tool window.
 */
private fun remoteApp(args: List<String>) {
  require(args.isNotEmpty()) { "give the titles of the viewer's main tabs" }
  val host = ViewerHost(args)
  if (!host.printUntil("state: Started") || !host.printUntil("window shown")) {
    host.describeTabs()
    return host.close()
  }
  host.describeTabs()
  host.backend.send("exit")
  host.printUntil("state: Terminated")
  host.printEvents()
  host.describeTabs()
  println("the user presses the reload button")
  onEdt { ((host.tabs()[0].component as SimpleToolWindowPanel).content as ApplicationCrashWindow).reloadButton.doClick() }
  host.printUntil("state: Started")
  host.printUntil("window shown")
  host.describeTabs()
  println("processes started: ${host.backend.startCount}")
  host.close()
}

/**
 * 016_dotCommon: the viewer opens a window for each `Type:Title` given (ToolWindow: a tab of its tool window; DocumentWindow: an
 * editor); `close:n` has it close its window n (0 is the main tab, then the windows in the order given).
 */
private fun remoteWindows(args: List<String>) {
  val host = ViewerHost(listOf("Overview"))
  if (!host.printUntil("state: Started") || !host.printUntil("window shown")) return host.close()
  val editors = FileEditorManager.getInstance(host.project)
  for (arg in args) {
    val (what, value) = arg.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
    if (what == "close") {
      println("the viewer closes its window $value")
      host.backend.send("close $value")
      host.printUntil("window closed", 2)
    } else {
      println("the viewer opens a $what '$value'")
      host.backend.send("window $what $value")
      host.backend.awaitOutput("opened")
      host.printUntil("window shown")
      val editor = onEdt { editors.openFiles.lastOrNull()?.let { editors.getEditors(it).singleOrNull() } }
      if (what == "DocumentWindow" && editor != null) {
        println("the editor is laid out at 800x600")
        onEdt { editor.component.size = Dimension(800, 600) }
        host.backend.awaitOutput("resolution 800x600")
      }
    }
    host.printEvents()
    host.describeTabs()
    println("open editors: " + onEdt { editors.openFiles.toList() }.joinToString { file ->
      val window = editors.getEditors(file).single().component as RemoteWindow
      "${file.name} (${window.frame?.let { "frame ${it.width}x${it.height}" } ?: "loading"})"
    }.ifEmpty { "none" })
  }
  host.close()
}

/**
 * 016_dotCommon: the viewer asks the IDE for each action `id[,name=value…]` given, from its main window, which has the focus;
 * the plugin registered the action `Viewer.ShowCallers`.
 */
private fun remoteAction(args: List<String>) {
  val host = ViewerHost(listOf("Overview"))
  ActionManager.getInstance().registerAction("Viewer.ShowCallers", ShowCallersAction(host.events))
  if (!host.printUntil("state: Started") || !host.printUntil("window shown")) return host.close()
  val window = onEdt { (host.tabs()[0].component as SimpleToolWindowPanel).content as RemoteWindow }
  onEdt { WindowManager.getInstance().setFocusedComponent(host.project, window) }
  println("the main window has the focus")
  for (arg in args) {
    host.backend.send("action " + arg.replace(',', ' '))
    host.backend.awaitOutput("asked")
    println("the viewer asks for ${arg.substringBefore(',')}: " + (host.events.poll(2, TimeUnit.SECONDS) ?: "nothing performed"))
  }
  host.close()
}
