@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServer
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.platform.lsp.api.LspServerSupportProvider
import com.jetbrains.rider.ideaInterop.fileTypes.xaml.XamlFileType
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.noesis.lang.service.NoesisUdpAnnouncementWatcher
import com.jetbrains.rider.noesis.preview.NoesisPreview
import com.jetbrains.rider.noesis.preview.NoesisPreviewEditor
import com.jetbrains.rider.noesis.preview.NoesisPreviewerXamlEditorExtension
import com.jetbrains.rider.projectView.indexing.files.RiderFilesIndexingRuleProvider
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditorProvider
import kotlinx.coroutines.runBlocking
import xamlserver.XamlPreviewRenderer
import xamlserver.XamlServerHost
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import javax.swing.ImageIcon

internal val jobs023: Map<String, (List<String>) -> Unit> = mapOf(
  "noesis-diagnostics" to ::noesisDiagnostics,
  "noesis-change" to ::noesisChange,
  "noesis-disabled" to ::noesisDisabled,
  "noesis-stop" to ::noesisStop,
  "noesis-index" to ::noesisIndex,
)

private const val NOESIS_PROVIDER = "com.jetbrains.rider.noesis.lang.service.NoesisLspServerSupportProvider"

/**
 * The host around the XAML language server client: a XAML language server (the stand-in) running on this machine, a project
 * over the files' folder, the client's LSP support provider registered, and XAML files opened in split editors previewed on
 * the NOESIS platform, 1000x600 pixels.
 */
internal class NoesisHost(val project: Project = openProject(), startServer: Boolean = true) {
  val server: XamlServerHost? = if (startServer) XamlServerHost(Registry.intValue(NoesisUdpAnnouncementWatcher.PORT_KEY, NoesisUdpAnnouncementWatcher.DEFAULT_PORT)).start() else null
  val provider: LspServerSupportProvider = instantiate(NOESIS_PROVIDER)

  init {
    FileTypeManager.getInstance().registerFileType(XamlFileType, "xaml")
    LspServerManager.getInstance(project).providers.add(provider)
    FileEditorManager.getInstance(project).providers.add(XamlSplitEditorProvider(PreviewPlatformKind.NOESIS, listOf(NoesisPreviewerXamlEditorExtension())))
  }

  fun open(path: String): VirtualFile {
    val file = VirtualFile(Path.of(path).toAbsolutePath().normalize())
    require(file.isValid) { "no file $path" }
    FileEditorManager.getInstance(project).openFile(file, true).filterIsInstance<XamlSplitEditor>().forEach { it.component.setSize(1000, 600) }
    return file
  }

  fun splitEditor(file: VirtualFile): XamlSplitEditor = FileEditorManager.getInstance(project).getEditors(file).filterIsInstance<XamlSplitEditor>().single()

  fun preview(file: VirtualFile): NoesisPreview = (splitEditor(file).previewEditor as NoesisPreviewEditor).getPreviewOrNull()!!

  fun lspServer(): LspServer? = LspServerManager.getInstance(project).getServersForProvider(provider.javaClass).firstOrNull()

  /** The preview shows a rendered image (the icon of a PNG that was there when it was loaded). */
  fun shownImage(file: VirtualFile): ImageIcon? =
    preview(file).imageLabel.takeIf { it.isVisible }?.icon?.let { it as ImageIcon }?.takeIf { it.iconWidth > 0 }
}

internal fun waitUntil(what: String, seconds: Int = 20, condition: () -> Boolean) {
  val end = System.currentTimeMillis() + seconds * 1000L
  while (!condition()) {
    check(System.currentTimeMillis() < end) { "timed out after $seconds s waiting for $what" }
    Thread.sleep(50)
  }
}

private fun sha(path: Path): String = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(path)).take(6).joinToString("") { "%02x".format(it) }

/** 023_noesis: opens the XAML files and prints the diagnostics the client received for each. */
private fun noesisDiagnostics(paths: List<String>) {
  require(paths.isNotEmpty()) { "give one or more .xaml files" }
  val host = NoesisHost()
  val files = paths.map { host.open(it) }
  waitUntil("the server's diagnostics") { host.lspServer()?.let { s -> files.all { s.descriptor.getFileUri(it) in s.diagnostics } } == true }
  val server = host.lspServer()!!
  println("server: ${server.descriptor.presentableName.replace(Regex(":\\d+\\)$"), ":<port>)")} ${server.state}")
  for (file in files) {
    val diagnostics = server.diagnostics[server.descriptor.getFileUri(file)]!!
    println("${file.name}: ${diagnostics.size} diagnostic(s)")
    diagnostics.forEach { println("  ${it.range.start.line + 1}:${it.range.start.character + 1} ${it.severity} ${it.message}") }
  }
}

/**
 * 023_noesis: opens a XAML file, waits for its preview, replaces the document's text with the second file's and prints that the
 * preview reloaded with a new PNG; last closes the editor, so that the preview deletes its PNG.
 */
private fun noesisChange(paths: List<String>) {
  require(paths.size == 2) { "give the .xaml file to open and a file with its new text" }
  val host = NoesisHost()
  val png = XamlPreviewRenderer.previewPath(Path.of(paths[0]).toAbsolutePath().normalize().toString())
  // A PNG left by an earlier run is no render of this run's document: the first image shown must come from this run's server.
  Files.deleteIfExists(png)
  val file = host.open(paths[0])
  waitUntil("the first preview") { host.shownImage(file) != null }
  val first = host.shownImage(file)!!
  val before = sha(png)
  println("preview: ${first.iconWidth}x${first.iconHeight} png $before")
  FileDocumentManager.getInstance().getDocument(file).setText(Files.readString(Path.of(paths[1])))
  waitUntil("the preview to reload") { host.shownImage(file).let { it != null && it !== first } && sha(png) != before }
  val second = host.shownImage(file)!!
  println("document changed: preview reloaded: ${second.iconWidth}x${second.iconHeight} png ${sha(png)}")
  FileEditorManager.getInstance(host.project).closeFile(file)
  println("editor closed: png exists: ${Files.exists(png)}")
}

/**
 * 023_noesis: turns LSP off on the settings page and opens a XAML file (no client starts), turns it on again (a client starts for
 * the open file), then off while that client runs (it is stopped); prints the client each time.
 */
private fun noesisDisabled(paths: List<String>) {
  require(paths.isNotEmpty()) { "give a .xaml file" }
  val page: Configurable = instantiate("com.jetbrains.rider.noesis.settings.NoesisPluginSettingsPage")
  val host = NoesisHost()
  val enableLsp = page.createComponent()!!.components.flatMap { (it as javax.swing.JComponent).components.asList() }
    .filterIsInstance<javax.swing.JCheckBox>().single()
  enableLsp.isSelected = false
  println("settings page: ${page.getDisplayName()}, modified: ${page.isModified()}")
  page.apply()
  val file = host.open(paths[0])
  Thread.sleep(2500)
  println("${file.name} opened; announced server: ${NoesisUdpAnnouncementWatcher.getService(host.project).myServer.value?.name}; clients started: ${if (host.lspServer() == null) 0 else 1}")
  enableLsp.isSelected = true
  page.apply()
  waitUntil("a client for ${file.name}") { host.lspServer()?.let { it.descriptor.getFileUri(file) in it.diagnostics } == true }
  val client = host.lspServer()!!
  println("LSP turned on: client ${client.state}, ${file.name}: ${client.diagnostics[client.descriptor.getFileUri(file)]!!.size} diagnostic(s)")
  enableLsp.isSelected = false
  page.apply()
  println("LSP turned off: client ${client.state}, clients running: ${if (host.lspServer() == null) 0 else 1}")
}

/** 023_noesis: opens a XAML file, waits for its preview, stops the server and prints that the preview was cleaned. */
private fun noesisStop(paths: List<String>) {
  require(paths.isNotEmpty()) { "give a .xaml file" }
  val host = NoesisHost()
  val file = host.open(paths[0])
  val png = XamlPreviewRenderer.previewPath(file.path)
  waitUntil("the first preview") { host.shownImage(file) != null }
  println("preview shown, png exists: ${Files.exists(png)}")
  host.server!!.stop()
  waitUntil("the preview to be cleaned") { host.preview(file).footer.isVisible }
  val preview = host.preview(file)
  println("server stopped: client ${host.lspServer()?.state ?: "gone"}, image shown: ${preview.imageLabel.isVisible}, loading footer shown: ${preview.footer.isVisible}, png exists: ${Files.exists(png)}")
}

/** 023_noesis: applies the client's indexing rules to each file and prints whether it is indexed. */
private fun noesisIndex(paths: List<String>) {
  val provider: RiderFilesIndexingRuleProvider = instantiate("com.jetbrains.rider.noesis.NoesisFilesIndexingRuleProvider")
  val rules = runBlocking { provider.collectRules(openProject()) }
  for (path in paths) {
    val file = VirtualFile(Path.of(path).toAbsolutePath())
    println("${file.name}: ${if (rules.any { it.apply(file) != null }) "indexed" else "left out"}")
  }
}
