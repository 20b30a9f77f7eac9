/*
 * Drives a hosted external application end to end: start opens a project, registers the tool
 * window Factory makes and shows it, and the tests then send text requests to the process through
 * backend. Factory's callbacks and the appState subscription put short strings into events, which
 * await reads in order. told instead waits on the process's own output, by sending a clipboard
 * read and waiting for its answer. Swing is touched only through edt, and after each test that
 * started the process, close unregisters the tool window and requires the process to report that
 * it exited.
 */
package com.jetbrains.dotCommon.externalAppToolWindow

import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.content.Content
import com.jetbrains.dotCommon.externalAppToolWindow.actions.ActionDataContextConstants
import com.jetbrains.dotCommon.externalAppToolWindow.actions.BaseRemoteAction
import com.jetbrains.dotCommon.externalAppToolWindow.actions.RemoteActionDataContext
import com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow.RemoteDocumentWindowFile
import com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow.RemoteDocumentWindowProvider
import com.jetbrains.dotCommon.externalAppToolWindow.ui.ApplicationCrashWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.WindowTitle
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.ActionContextValue
import com.jetbrains.rd.ide.model.ActionMessage
import com.jetbrains.rd.ide.model.RemoteApplicationState
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import externalapp.ExternalAppBackend
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Component
import java.awt.Dimension
import java.awt.Window
import java.io.File
import java.nio.file.Files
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
import kotlin.system.exitProcess

/** The remote application as the IDE hosts it: a plugin's tool window factory, the backend stand-in and the application's stand-in process. */
class RemoteApplicationTest {
  /**
   * An empty model; the factory only has to hand one out for each process.
   */
  class AppModel : RdBindableBase()

  /**
   * Records the hosting callbacks in events and offers one main window per entry of tabs; the
   * second test gives it two tabs.
   */
  private class Factory(private val tabs: List<String>, private val events: LinkedBlockingQueue<String>) : RemoteToolWindowFactory<AppModel>("App") {
    override fun createAppModel(lifetime: Lifetime, project: Project, toolWindow: ToolWindow) = AppModel()
    override fun getApplicationName() = "App"
    override fun getMainWindowsName() = tabs.map { WindowTitle("App", it, null) }.toTypedArray()
    override fun getIconClassLoader(): ClassLoader = javaClass.classLoader
    /**
     * The only key a data request of the process may set on a tab; the state test sets it and
     * reads it back.
     */
    override fun getSupportedUserDataKeys() = hashSetOf(session)
    override fun onDocWindowTabCreated(file: RemoteDocumentWindowFile, project: Project, toolWindow: ToolWindow) { events.add("document ${file.name}") }
    override fun onWindowShown() { events.add("shown") }
    override fun onWindowClosed() { events.add("closed") }
  }

  /**
   * Written from whatever threads run the callbacks and drained by await on the test thread;
   * events after the one awaited stay queued for the next await.
   */
  private val events = LinkedBlockingQueue<String>()
  /**
   * Set by start; the data context test sets only project, so close checks backend first.
   */
  private lateinit var project: Project
  private lateinit var backend: ExternalAppBackend
  private lateinit var toolWindow: ToolWindow
  private lateinit var factory: Factory

  /**
   * Runs action on the event dispatch thread and waits; runCatching carries back an exception or
   * failed assertion, which getOrThrow rethrows on the caller's thread. Like any invokeAndWait, it
   * must not be called from the event dispatch thread.
   */
  private fun <T> edt(action: () -> T): T {
    var result: Result<T>? = null
    SwingUtilities.invokeAndWait { result = runCatching(action) }
    return result!!.getOrThrow()
  }

  /**
   * The document window provider must be registered before the process opens a document window,
   * and the tool window is sized before it is shown.
   */
  private fun start(vararg tabs: String) {
    project = ProjectManager.getInstance().openProject(Project("p", Files.createTempDirectory("p").toString()))
    backend = ExternalAppBackend(project, "App")
    factory = Factory(tabs.toList(), events)
    FileEditorManager.getInstance(project).providers.add(RemoteDocumentWindowProvider())
    toolWindow = ToolWindowManager.getInstance(project).registerToolWindow("App", factory)
    edt {
      // Advising before show delivers the current state first, so the first test sees NotStarted
      // before Starting and Started.
      factory.appState.advise(project.lifetime) { events.add("state $it") }
      // The first test expects the main window's first frame to be 320 pixels wide, following this
      // width.
      toolWindow.component.size = Dimension(320, 200)
      toolWindow.show()
    }
  }

  /**
   * Returns the events taken, up to and including event, or what it has if none comes within
   * seconds, so a missing event fails the next assertion instead of hanging. Example: with "state
   * NotStarted", "state Starting", "state Started" queued, await("state Started") returns all
   * three.
   */
  private fun await(event: String, seconds: Long = 20): List<String> {
    val seen = ArrayList<String>()
    while (seen.lastOrNull() != event) seen += events.poll(seconds, TimeUnit.SECONDS) ?: return seen
    return seen
  }

  /** What the process was told until the IDE handled all it sent before: the IDE's answer to its clipboard read comes after those. */
  private fun told(reads: Int = 1): List<String> {
    // The answer to this read is the last "pasted" line, which dropLast removes. Example: after
    // the state test's own paste, told(2) reads "theme RiderLightNewUI", "pasted ''", "pasted ''"
    // and returns the first two.
    backend.send("paste")
    val lines = ArrayList<String>()
    while (lines.count { it.startsWith("pasted") } < reads) lines += backend.output.poll(20, TimeUnit.SECONDS) ?: break
    return lines.dropLast(1).filter { it.startsWith("theme") || it.startsWith("pasted") || it.startsWith("invoked") }
  }

  /**
   * Returns the RemoteWindow, LoadingPanel or ApplicationCrashWindow held inside the tab's
   * SimpleToolWindowPanel.
   */
  private fun tabContent(index: Int) = edt { (toolWindow.contentManager.contents[index].component as SimpleToolWindowPanel).content }

  @AfterEach fun close() {
    if (!::backend.isInitialized) return
    edt { ToolWindowManager.getInstance(project).unregisterToolWindow("App") }
    assertNotNull(backend.awaitOutput("exited"), "the process ends with the tool window")
  }

  /**
   * After the exit, tab 0 holds the crash window; reload starts the process again from Starting,
   * without NotStarted.
   */
  @Test fun `starts, ends, reloads from the crash window`() {
    start("Main")
    assertEquals(listOf("state NotStarted", "state Starting", "state Started"), await("state Started").filter { it.startsWith("state") })
    await("shown")
    val window = tabContent(0) as RemoteWindow
    assertEquals(320, window.frame?.width)
    backend.send("exit")
    assertEquals("state Terminated", await("state Terminated").last())
    val crash = tabContent(0) as ApplicationCrashWindow
    edt { crash.reloadButton.doClick() }
    assertEquals(listOf("state Starting", "state Started"), await("state Started").filter { it.startsWith("state") })
    assertEquals(2, backend.startCount)
  }

  /**
   * The count check fails off the test thread, so the error is caught by the default uncaught
   * exception handler; the state stays Starting and both tabs keep loading.
   */
  @Test fun `a process reporting fewer startup windows than tabs leaves them loading`() {
    val errors = LinkedBlockingQueue<Throwable>()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
    start("Main", "Second")
    assertTrue(errors.poll(20, TimeUnit.SECONDS)!!.message!!.startsWith("External app startup windows count"))
    assertEquals(RemoteApplicationState.Starting, factory.appState.value)
    assertEquals(listOf("LoadingPanel", "LoadingPanel"), (0..1).map { tabContent(it)!!.javaClass.simpleName })
  }

  /**
   * close numbers follow the order the windows opened, the main window being 0: Log is 1 and
   * Report 2.
   */
  @Test fun `the process opens and closes a tool window tab and a document window`() {
    start("Main")
    await("shown")
    backend.send("window ToolWindow Log")
    await("shown")
    assertEquals(listOf("Main", "Log"), edt { toolWindow.contentManager.contents.map(Content::getDisplayName) })
    backend.send("window DocumentWindow Report")
    await("shown")
    val editors = FileEditorManager.getInstance(project)
    val file = edt { editors.openFiles.single() }
    assertEquals("Report", file.name)
    assertTrue(editors.getEditors(file).single().component is RemoteWindow)
    backend.send("close 1")
    await("closed")
    assertEquals(listOf("Main"), edt { toolWindow.contentManager.contents.map(Content::getDisplayName) })
    backend.send("close 2")
    await("closed")
    assertTrue(edt { editors.openFiles.isEmpty() })
  }

  /**
   * The first request is answered ("asked") but runs nothing, as no remote window has the focus.
   * Once the window has it, an unknown id is sent first, and App.Run then runs exactly once with
   * the window's id and the request's values. The focus is cleared for later tests.
   */
  @Test fun `an action the process asks for runs with its context while a remote window has the focus`() {
    val performed = LinkedBlockingQueue<String>()
    ActionManager.getInstance().registerAction("App.Run", object : BaseRemoteAction<AppModel>() {
      override fun actionPerformed(e: AnActionEvent, windowId: UUID, model: AppModel, project: Project, processLifetime: Lifetime) {
        performed.add("$windowId ${e.dataContext.getData("method")} ${e.dataContext.getData("depth")}")
      }
    })
    start("Main")
    await("shown")
    val window = tabContent(0) as RemoteWindow
    backend.send("action App.Run method=Main.run depth=2")
    backend.awaitOutput("asked")
    assertNull(performed.poll(1, TimeUnit.SECONDS), "no remote window has the focus")
    edt { WindowManager.getInstance().setFocusedComponent(project, window) }
    backend.send("action App.Missing")
    backend.send("action App.Run method=Main.run depth=2")
    assertEquals("${window.windowId} Main.run 2", performed.poll(20, TimeUnit.SECONDS))
    assertNull(performed.poll(1, TimeUnit.SECONDS))
    edt { WindowManager.getInstance().setFocusedComponent(project, null) }
  }

  /**
   * The first told(2) gets the theme sent at start and an empty clipboard. Then title, data and
   * focus rename tab 0 to Calls, set its session value and select it; copy puts Main.run on the
   * clipboard for the next paste.
   */
  @Test fun `the process's window state and clipboard requests, and the theme it is told once per change`() {
    start("Main")
    await("shown")
    backend.send("paste")
    assertEquals(listOf("theme RiderLightNewUI", "pasted ''"), told(2))
    backend.send("window ToolWindow Log")
    await("shown")
    for (request in listOf("title 0 Calls", "data 0 APP.session 7", "data 0 Other 8", "focus 0", "copy Main.run", "paste")) backend.send(request)
    assertEquals(listOf("pasted 'Main.run'"), told(2))
    val tab = edt { toolWindow.contentManager.contents[0] }
    assertEquals("Calls", tab.displayName)
    assertEquals("7", tab.getUserData(session))
    assertEquals(tab, edt { toolWindow.contentManager.selectedContent })
    // Four switches give three theme lines: ExperimentalDark and Night both leave the process on
    // RiderDarkNewUI, and an unchanged theme is not sent again.
    for ((id, dark) in listOf("Darcula" to true, "ExperimentalDark" to true, "Night" to true, "JetBrainsLightTheme" to false))
      edt { LafManager.getInstance().setCurrentLookAndFeel(UIThemeLookAndFeelInfo(id, dark)) }
    assertEquals(listOf("theme Darcula", "theme RiderDarkNewUI", "theme IntelliJLight"), told())
  }

  /**
   * Runs main below in a new JVM with this classpath under xvfb-run, which gives it a virtual X
   * display (-a picks a free one), and compares what it prints; exit code 1 means main failed.
   */
  @Test fun `under a display, the context menu the process asks for, its item chosen, and its modal window`() {
    val java = File(System.getProperty("java.home"), "bin/java").path
    val child = ProcessBuilder("xvfb-run", "-a", java, "-cp", System.getProperty("java.class.path"), javaClass.name)
      .redirectError(ProcessBuilder.Redirect.INHERIT).start()
    val lines = child.inputStream.bufferedReader().readLines()
    assertEquals(0, child.waitFor())
    // KeyStroke renders Ctrl+C as "ctrl pressed C".
    assertEquals(listOf("menu: Copy (ctrl pressed C) | More [Copy path] | ---", "invoked Copy in main", "dialog Options 350x150 APPLICATION_MODAL", "closed"), lines)
  }

  /**
   * A string value wins over an int value of the same name, and the project passed in wins over
   * the message's PROJECT value 1. Reading depth as Int gives null, as that value is the string
   * two; a null model is refused.
   */
  @Test fun `the data context holds the message's values, then the project, model and lifetime over them`() {
    project = ProjectManager.getInstance().openProject(Project("p", Files.createTempDirectory("p").toString()))
    val message = ActionMessage("id", listOf(ActionContextValue("depth", 2), ActionContextValue(CommonDataKeys.PROJECT.name, 1)),
      stringContextValues = listOf(ActionContextValue("depth", "two")))
    val context = RemoteActionDataContext(message, project, "model", Lifetime.Eternal)
    assertEquals("two", context.getData("depth"))
    assertEquals(project, context.getData(CommonDataKeys.PROJECT))
    assertEquals("model", context.getData(ActionDataContextConstants.riderAppModel))
    assertNull(context.get<Int>("depth"))
    assertThrows<IllegalArgumentException> { RemoteActionDataContext(message, project, null, Lifetime.Eternal) }
  }

  companion object {
    private val session = Key.create<String>("app.Session")

    /** Run by the test above under a display: the process asks for a context menu and opens a modal window; prints what the IDE shows. */
    @JvmStatic fun main(args: Array<String>) {
      // Any failure is printed and becomes exit code 1, which the test above reads from waitFor.
      val run = runCatching {
        RemoteApplicationTest().run {
          start("Main")
          await("shown")
          val main = tabContent(0) as RemoteWindow
          edt {
            // The visible frame gives the popup and dialog a showing window on the display; the
            // main window gets the focus as in the action test.
            JFrame().apply { contentPane.add(toolWindow.component); setSize(320, 200); isVisible = true }
            WindowManager.getInstance().setFocusedComponent(project, main)
          }
          // Items are separated by commas, Name=Shortcut names an item, brackets hold a submenu
          // and - is a separator, giving the first expected line.
          backend.send("menu Copy=Ctrl+C,More[Copy path=Ctrl+Alt+C],-")
          // Returns once the IDE has handled the menu request, so the popup is open.
          told()
          val items = edt { (MenuSelectionManager.defaultManager().selectedPath.first() as JPopupMenu).components }
          fun text(items: Array<Component>): String = items.joinToString(" | ") {
            when (it) {
              is JMenu -> "${it.text} [${text(it.menuComponents)}]"
              is JMenuItem -> it.text + (it.accelerator?.let { key -> " ($key)" } ?: "")
              else -> "---"
            }
          }
          println("menu: " + edt { text(items) })
          // Choosing Copy makes the process report the window's id, replaced by main so the
          // expected line need not know it.
          edt { (items[0] as JMenuItem).doClick(0) }
          println(told().single().replace(main.windowId.toString(), "main"))
          backend.send("window ModalWindow 300x100 Options")
          told()
          val dialog = edt { Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing } }
          println("dialog ${dialog.title} ${dialog.width}x${dialog.height} ${dialog.modalityType}")
          backend.send("close 1")
          told()
          // Prints closed only when close 1 both hid the dialog and closed the RemoteWindow inside
          // it.
          if (edt { !dialog.isShowing && (dialog.contentPane.getComponent(0) as RemoteWindow).isClosed }) println("closed")
        }
      }
      run.exceptionOrNull()?.printStackTrace()
      exitProcess(if (run.isSuccess) 0 else 1)
    }
  }
}
