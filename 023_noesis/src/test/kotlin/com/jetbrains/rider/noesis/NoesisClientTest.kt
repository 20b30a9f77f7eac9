/*
 * Runs the XAML client inside an IDE project. start sets enableLsp, opens a project in a temp
 * directory and may launch an XamlServerHost on the announcement port. It then registers the
 * support provider and the Noesis split editor provider. Tests open XAML files and poll with
 * waitUntil for diagnostics, preview images and cleanup. stop closes the files, stops the server,
 * then disposes the project.
 */
package com.jetbrains.rider.noesis

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServer
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.platform.lsp.api.LspServerState
import com.jetbrains.rider.ideaInterop.fileTypes.xaml.XamlFileType
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.noesis.lang.service.NoesisUdpAnnouncementWatcher
import com.jetbrains.rider.noesis.preview.NoesisPreview
import com.jetbrains.rider.noesis.preview.NoesisPreviewEditor
import com.jetbrains.rider.noesis.preview.NoesisPreviewerXamlEditorExtension
import com.jetbrains.rider.noesis.settings.NoesisPluginSettings
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditorProvider
import com.intellij.platform.lsp.api.LspServerSupportProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import xamlserver.XamlPreviewRenderer
import xamlserver.XamlServerHost
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.ImageIcon

/** The client as the IDE joins it: the support provider, the preview extension and the split editor, against the stand-in server. */
class NoesisClientTest {
  @TempDir lateinit var dir: Path
  private lateinit var project: Project
  private var server: XamlServerHost? = null
  private lateinit var provider: LspServerSupportProvider

  companion object {
    @JvmStatic @BeforeAll fun freeAnnouncementPort() {
      // Binds port 0 to get a free port, releases it and stores it under PORT_KEY; the server and
      // the port check read it back from there.
      System.setProperty(NoesisUdpAnnouncementWatcher.PORT_KEY, DatagramSocket(0).use { it.localPort }.toString())
      // Files ending in .xaml get the XAML file type, so the split editor provider takes them.
      FileTypeManager.getInstance().registerFileType(XamlFileType, "xaml")
    }
  }

  private fun start(enableLsp: Boolean = true, withServer: Boolean = true) {
    NoesisPluginSettings.getInstance().enableLsp.set(enableLsp)
    project = ProjectManager.getInstance().openProject(Project("p", dir.toString()))
    if (withServer) server = XamlServerHost(System.getProperty(NoesisUdpAnnouncementWatcher.PORT_KEY).toInt()).start()
    // The provider is created reflectively through its declared no-argument constructor, with
    // access forced.
    provider = Class.forName("com.jetbrains.rider.noesis.lang.service.NoesisLspServerSupportProvider").getDeclaredConstructor()
      .apply { isAccessible = true }.newInstance() as LspServerSupportProvider
    LspServerManager.getInstance(project).providers.add(provider)
    FileEditorManager.getInstance(project).providers.add(XamlSplitEditorProvider(PreviewPlatformKind.NOESIS, listOf(NoesisPreviewerXamlEditorExtension())))
  }

  @AfterEach fun stop() {
    // The guard covers tests that never call start. Closing the editors first lets their preview
    // files be deleted before the server stops and the project goes away.
    if (::project.isInitialized) FileEditorManager.getInstance(project).openFiles.forEach { FileEditorManager.getInstance(project).closeFile(it) }
    server?.stop()
    if (::project.isInitialized) Disposer.dispose(project)
  }

  private fun open(name: String, text: String): VirtualFile {
    val file = VirtualFile(dir.resolve(name).also { Files.writeString(it, text) })
    // Every split editor is sized 800 by 400, which the preview test relies on for its 400-pixel
    // image.
    FileEditorManager.getInstance(project).openFile(file, true).filterIsInstance<XamlSplitEditor>().forEach { it.component.setSize(800, 400) }
    return file
  }

  private fun lspServer(): LspServer? = LspServerManager.getInstance(project).getServersForProvider(provider.javaClass).firstOrNull()

  /**
   * Expects exactly one split editor for the file, with a preview already created; it fails
   * otherwise.
   */
  private fun preview(file: VirtualFile): NoesisPreview =
    (FileEditorManager.getInstance(project).getEditors(file).filterIsInstance<XamlSplitEditor>().single().previewEditor as NoesisPreviewEditor).getPreviewOrNull()!!

  /**
   * Null until the label is visible and holds an image of nonzero width, which the tests treat as
   * a rendered preview.
   */
  private fun image(file: VirtualFile): ImageIcon? = preview(file).imageLabel.takeIf { it.isVisible }?.icon?.let { it as ImageIcon }?.takeIf { it.iconWidth > 0 }

  /**
   * Checks every 50 ms and fails with "timed out" after 20 seconds.
   */
  private fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out" }
      Thread.sleep(50)
    }
  }

  @Test fun `diagnostics of a well-formed and an ill-formed file reach the client`() {
    start()
    val good = open("Good.xaml", "<Grid><Button/></Grid>")
    val bad = open("Bad.xaml", "<Grid>\n  <Button>\n</Grid>")
    // Waits until both files have an entry in the diagnostics map, even an empty one.
    waitUntil { lspServer()?.let { s -> listOf(good, bad).all { s.descriptor.getFileUri(it) in s.diagnostics } } == true }
    val s = lspServer()!!
    assertEquals(emptyList<Any>(), s.diagnostics[s.descriptor.getFileUri(good)])
    val errors = s.diagnostics[s.descriptor.getFileUri(bad)]!!
    assertEquals(1, errors.size)
    assertEquals(2, errors[0].range.start.line)
  }

  @Test fun `a document change reloads the preview with a new PNG of half the split's width, deleted when the editor closes`() {
    start()
    val file = open("View.xaml", "<Grid><Button/></Grid>")
    val png = XamlPreviewRenderer.previewPath(file.path)
    waitUntil { image(file) != null }
    val first = image(file)!!
    // Half the split's 800 width gives 400, and the height is also 400.
    assertEquals(400, first.iconWidth)
    assertEquals(400, first.iconHeight)
    val before = Files.readAllBytes(png)
    FileDocumentManager.getInstance().getDocument(file).setText("<Grid><Button/><Button/><Button/></Grid>")
    // Both a new icon object and changed file bytes are needed; either alone could come from the
    // old render.
    waitUntil { image(file).let { it != null && it !== first } && !Files.readAllBytes(png).contentEquals(before) }
    FileEditorManager.getInstance(project).closeFile(file)
    assertFalse(Files.exists(png))
  }

  /**
   * The two-second sleep gives a wrongly started client time to appear before asserting that there
   * is none.
   */
  @Test fun `with LSP disabled in the settings no client starts`() {
    start(enableLsp = false)
    open("View.xaml", "<Grid/>")
    Thread.sleep(2000)
    assertNull(lspServer())
    assertNull(NoesisUdpAnnouncementWatcher.getService(project).myServer.value)
  }

  @Test fun `turning LSP off stops the running client and the announcement watcher, and on again starts one for the open file`() {
    start()
    val file = open("View.xaml", "<Grid/>")
    waitUntil { lspServer()?.let { s -> s.descriptor.getFileUri(file) in s.diagnostics } == true }
    val client = lspServer()!!
    NoesisPluginSettings.getInstance().enableLsp.set(false)
    // The shutdown is checked straight after the setting changes, without waiting, so it is
    // expected to finish synchronously.
    assertEquals(LspServerState.ShutdownNormally, client.state)
    assertNull(lspServer())
    // the announcement watcher stopped listening: its port is free
    DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), System.getProperty(NoesisUdpAnnouncementWatcher.PORT_KEY).toInt())).close()
    NoesisPluginSettings.getInstance().enableLsp.set(true)
    waitUntil { lspServer()?.let { s -> s.descriptor.getFileUri(file) in s.diagnostics } == true }
  }

  @Test fun `stopping the server cleans the preview and forgets the server`() {
    start()
    val file = open("View.xaml", "<Grid/>")
    val png = XamlPreviewRenderer.previewPath(file.path)
    waitUntil { image(file) != null }
    server!!.stop()
    // The footer is polled for because the server's loss is noticed asynchronously.
    waitUntil { preview(file).footer.isVisible }
    assertFalse(preview(file).imageLabel.isVisible)
    // the footer is shown just before the PNG is deleted, on the cleaning thread
    waitUntil { !Files.exists(png) }
    // The watcher's held server is cleared once the client loses its connection.
    waitUntil { NoesisUdpAnnouncementWatcher.getService(project).myServer.value == null }
  }

  @Test fun `only XAML files are indexed, whatever the case of the extension`() {
    val rules = runBlocking { NoesisFilesIndexingRuleProvider().collectRules(ProjectManager.getInstance().defaultProject) }
    fun indexed(name: String) = rules.single().apply(VirtualFile(dir.resolve(name).also { Files.writeString(it, "") })) != null
    assertTrue(indexed("View.xaml"))
    assertTrue(indexed("Other.XAML"))
    assertFalse(indexed("Code.cs"))
    // A directory gets no rule, so apply gives null for it.
    assertFalse(rules.single().apply(VirtualFile(dir)) != null)
  }

  @Test fun `the preview file name flattens the path`() {
    start(withServer = false)
    val file = open("V.xaml", "<Grid/>")
    // The leading slash is dropped, each '/' becomes "-_" and ':' becomes '_', all under
    // /tmp/noesis with ".png" appended. The second argument is wrapped as "zuntitledz" in front of
    // the name.
    assertEquals(Path.of("/tmp", "noesis", "home-_u-_C_-_View.xaml.png"), preview(file).generatePreviewFilePath("/home/u/C:/View.xaml"))
    assertEquals(Path.of("/tmp", "noesis", "zuntitledz-_a.xaml.png"), preview(file).generatePreviewFilePath("a.xaml", "untitled"))
    // The footer exists even with no server running.
    assertNotNull(preview(file).footer)
  }
}
