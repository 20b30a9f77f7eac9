@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.cwm.plugin.following.quickDoc.BackendDocumentationManager
import com.intellij.cwm.plugin.following.quickDoc.BackendQuickDocHost
import com.intellij.cwm.plugin.toolbar.StartSessionCollector
import com.intellij.lang.javascript.psi.impl.JSPsiBuilder
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.lang.reflect.Proxy
import java.nio.file.Path
import javax.swing.JButton
import kotlinx.coroutines.runBlocking

internal val jobs007: Map<String, (List<String>) -> Unit> = mapOf(
  "cwm-quick-doc" to ::cwmQuickDoc,
  "cwm-start-session" to ::cwmStartSession,
  "cwm-project-open" to { _ -> cwmProjectOpen() },
  "cwm-license" to { _ -> cwmLicense() },
)

/**
 * 007_plugin: quick documentation of each word of a JavaScript file, asked for by the host with a guest following it
 * (`BackendDocumentationManager`): what the host's popup shows and the doc sessions the guest's editor is sent; then the popup closes.
 */
private fun cwmQuickDoc(args: List<String>) {
  require(args.size >= 2) { "usage: cwm-quick-doc <file.js> <word>…" }
  val path = Path.of(args[0]).toAbsolutePath().normalize()
  val project = openProject(path.parent)
  PsiManager.registerParser(JSPsiBuilder::parse, *JSPsiBuilder.EXTENSIONS.toTypedArray())
  val file = LocalFileSystem.getInstance().findFileByPath(path.toString()) ?: throw IllegalArgumentException("No file $path")
  val psiFile = PsiManager.getInstance(project).findFile(file) ?: throw IllegalArgumentException("Not a JavaScript file: $path")
  val document = FileDocumentManager.getInstance().getDocument(file)

  // the host's own session and a guest's, the guest following the host and showing the file in its editor
  val host = ClientProjectSession(project, ClientAppSession(ClientId.localId)).also { ClientSessionsManager.registerSession(it) }
  val guest = ClientProjectSession(project, ClientAppSession(ClientId("guest-1"))).also { ClientSessionsManager.registerSession(it) }
  ClientFollowMeManager.getInstance(host).startFollowing(guest)
  val lifetime = LifetimeDefinition()
  val guestEditor = EditorImpl(document, project, file)
  val documentId = BackendDocumentHost.getInstance(guest.appSession).createId(document)
  BackendDocumentHost.getInstance(guest.appSession).bindDocument(lifetime, documentId, document)
  BackendEditorHost.getInstance(guest.appSession).bindEditor(lifetime, TextControlId(documentId, "guest-1-editor"), guestEditor)
  val guestEditors = Proxy.newProxyInstance(ClientFileEditorManager::class.java.classLoader, arrayOf(ClientFileEditorManager::class.java)) { _, method, _ ->
    if (method.name == "getSelectedTextEditor") guestEditor else throw UnsupportedOperationException(method.name)
  } as ClientFileEditorManager
  guest.registerService(ClientFileEditorManager::class.java, guestEditors)

  val hostEditor = EditorImpl(document, project, file)
  val manager = BackendDocumentationManager(project)
  val guestDocs = BackendQuickDocHost.getInstance(guest)
  for (word in args.drop(1)) {
    val offset = document.text.indexOf(word)
    if (offset < 0) {
      println("$word: not in ${file.name}")
      continue
    }
    hostEditor.caretModel.moveToOffset(offset)
    guestEditor.caretModel.moveToOffset(offset) // the guest follows the host's caret
    manager.showJavaDocInfo(hostEditor, psiFile, false)
    val shown = (manager.docInfoHint?.content?.getComponent(0) as? javax.swing.JLabel)?.text
    println("$word (offset $offset): host popup shows '$shown'")
    for ((id, docSession) in guestDocs.docSessions) println("  guest-1 doc session $id: '${docSession.documentation}'")
  }
  manager.docInfoHint?.cancel()
  println("popup closed: guest-1 doc sessions ${guestDocs.docSessions.keys}")
  lifetime.terminate()
}

/** 007_plugin: the start-session button fed enabled states (`StartSessionCollector`): a button showing the start text keeps its state. */
private fun cwmStartSession(args: List<String>) {
  require(args.size >= 2) { "usage: cwm-start-session <start text> <button text>…" }
  runBlocking {
    for (text in args.drop(1)) {
      val button = JButton(text).apply { isEnabled = true }
      val collector = StartSessionCollector(args[0], button)
      for (value in listOf(false, true, false)) {
        collector.emit(value)
        println("'$text' <- $value: enabled ${button.isEnabled}")
      }
    }
  }
}

/** 007_plugin: the project-open activity that starts the session server (`RdServerOnProjectOpen`), run as the host runs it. */
private fun cwmProjectOpen() {
  val project = openProject()
  val activity: ProjectActivity = instantiate("com.intellij.cwm.plugin.internal.RdServerOnProjectOpen")
  runBlocking { activity.execute(project) }
  println("project-open activity ran")
}

/** 007_plugin: the licence check (`LicenseChecker`) as the host asks it; it never answers licensed. */
private fun cwmLicense() {
  val checker: Any = instantiate("com.intellij.cwm.plugin.license.LicenseChecker")
  val licensed = checker.javaClass.getMethod("isLicensed").invoke(checker)
  val valid = checker.javaClass.getMethod("isLicenseValid").invoke(checker)
  println("licensed: $licensed, valid: $valid")
}
