@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Key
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
import java.awt.Component
import java.awt.Dimension
import java.awt.Window
import java.awt.datatransfer.DataFlavor
import java.awt.event.KeyEvent
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities

internal val jobs016: Map<String, (List<String>) -> Unit> = mapOf(
  "remote-app" to ::remoteApp,
  "remote-windows" to ::remoteWindows,
  "remote-action" to ::remoteAction,
  "remote-requests" to ::remoteRequests,
  "remote-popups" to ::remotePopups,
)

/** The user data the viewer may set on its tabs (the plugin's only supported key). */
private val viewerSession = Key.create<String>("Viewer.Session")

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
  override fun getSupportedUserDataKeys() = hashSetOf(viewerSession)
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

  /**
   * Prints what the viewer was told (themes, clipboard texts, chosen menu items) until the IDE has handled all the viewer sent before:
   * the viewer reads the IDE's clipboard, a call the IDE answers on the same connection after those; [reads] counts that answer and
   * those to the viewer's own reads still coming. Returns how many lines it printed.
   */
  fun printTold(reads: Int = 1): Int {
    backend.send("paste")
    var answers = 0
    var told = 0
    while (true) {
      val line = backend.output.poll(20, TimeUnit.SECONDS) ?: return told.also { println("(no answer within 20 s)") }
      if (line.startsWith("pasted") && ++answers == reads) return told
      if (line.startsWith("theme") || line.startsWith("pasted") || line.startsWith("invoked")) println("the viewer is told: $line").also { told++ }
    }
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

  fun describeTabStates() = onEdt {
    if (tabs().isEmpty()) println("no tabs")
    tabs().forEach { tab ->
      println("tab '${tab.displayName}'" + (if (tab == toolWindow.contentManager.selectedContent) " (selected)" else "") +
        (tab.icon?.let { ", icon $it" } ?: "") + (tab.getUserData(viewerSession)?.let { ", $viewerSession=$it" } ?: ""))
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

/**
 * 016_dotCommon: the viewer's requests, each its command with ':' between the words: `notify:<text>`, `window:ToolWindow:<title>` (a
 * new tab), `title|icon|focus|close:<n>[:<value>]` and `data:<n>:<key>:<value>` for its window n (from 0), `copy:<text>`, `paste`;
 * and the IDE's theme switches, `theme:<id>[:dark]`. After each: the notification shown, the tabs, the IDE's clipboard, what the
 * viewer was told.
 */
private fun remoteRequests(args: List<String>) {
  val host = ViewerHost(listOf("Overview"))
  if (!host.printUntil("state: Started") || !host.printUntil("window shown")) return host.close()
  host.printTold()
  for (arg in args) {
    val words = arg.split(':')
    if (words[0] == "theme") {
      val dark = words.getOrNull(2) == "dark"
      println("the IDE switches to the ${if (dark) "dark " else ""}theme ${words[1]}")
      onEdt { LafManager.getInstance().setCurrentLookAndFeel(UIThemeLookAndFeelInfo(words[1], dark)) }
    } else {
      println("the viewer sends: " + words.joinToString(" "))
      host.backend.send(words.joinToString(" "))
      if (words[0] == "window") host.printUntil("window shown")
    }
    val told = host.printTold(if (words[0] == "paste") 2 else 1)
    when (words[0]) {
      "theme" -> if (told == 0) println("the viewer is told nothing")
      "copy" -> println("the IDE's clipboard: '" + CopyPasteManager.getInstance().contents?.getTransferData(DataFlavor.stringFlavor) + "'")
      "title", "icon", "data", "focus", "close", "window" -> {
        while (true) println(host.events.poll() ?: break)
        host.describeTabStates()
      }
    }
  }
  host.close()
}

/** The items of a menu: `title (shortcut)`, `title [items]` for a submenu, `---` for a separator. */
private fun menuText(items: Array<Component>): String = items.joinToString(" | ") { item ->
  when (item) {
    is JMenu -> "${item.text} [${menuText(item.menuComponents)}]"
    is JMenuItem -> item.text + (item.accelerator?.let { " (" + KeyEvent.getModifiersExText(it.modifiers) + "+" + KeyEvent.getKeyText(it.keyCode) + ")" } ?: "")
    else -> "---"
  }
}

/**
 * 016_dotCommon, under a display (`xvfb-run`): the viewer's main tab in the project's frame, with the focus; the viewer's requests as
 * in remote-requests: `menu:<entries>` (a context menu: entries split by ',', `-` a separator, `title[entries]` a submenu,
 * `title[=shortcut]` an item), `window:ModalWindow[:<w>x<h>]:<title>`, `close:<n>`; and the user's choice of an item of the context
 * menu shown, `choose:<title>[/<title>…]`. After each: the context menu and dialogs shown, what the viewer was told.
 */
private fun remotePopups(args: List<String>) {
  val host = ViewerHost(listOf("Overview"))
  onEdt { JFrame("Viewer project").apply { contentPane.add(host.toolWindow.component); setSize(640, 400); isVisible = true } }
  if (!host.printUntil("state: Started") || !host.printUntil("window shown")) return host.close()
  val main = onEdt { (host.tabs()[0].component as SimpleToolWindowPanel).content as RemoteWindow }
  onEdt { WindowManager.getInstance().setFocusedComponent(host.project, main) }
  host.printTold()
  for (arg in args) {
    val words = arg.split(':')
    if (words[0] == "choose") {
      println("the user chooses ${words[1]}")
      onEdt {
        val shown = MenuSelectionManager.defaultManager().selectedPath.firstOrNull() as? JPopupMenu
        var items: Array<Component> = shown?.components ?: emptyArray()
        var item: JMenuItem? = null
        for (title in words[1].split('/')) {
          item = items.filterIsInstance<JMenuItem>().firstOrNull { it.text == title }
          items = (item as? JMenu)?.menuComponents ?: emptyArray()
        }
        if (item == null || item is JMenu) println("no such item")
        else {
          MenuSelectionManager.defaultManager().clearSelectedPath()
          item.doClick(0)
        }
      }
    } else {
      println("the viewer sends: " + words.joinToString(" "))
      host.backend.send(words.joinToString(" "))
    }
    host.printTold()
    val menu = onEdt { MenuSelectionManager.defaultManager().selectedPath.firstOrNull() as? JPopupMenu }
    println("context menu: " + (menu?.let { onEdt { menuText(it.components) } } ?: "none"))
    val dialogs = onEdt { Window.getWindows().filterIsInstance<JDialog>().filter { it.isShowing } }
    dialogs.forEach { dialog ->
      val window = onEdt { dialog.contentPane.getComponent(0) as RemoteWindow }
      val deadline = System.currentTimeMillis() + 20_000
      while (!onEdt { window.isShown } && System.currentTimeMillis() < deadline) Thread.sleep(50)
      println("dialog '${dialog.title}' ${dialog.width}x${dialog.height} (${dialog.modalityType}): window ${window.windowTitle.title}, " +
        if (window.isShown) "shown" else "loading")
    }
    if (dialogs.isEmpty()) println("dialogs: none")
  }
  host.close()
}
