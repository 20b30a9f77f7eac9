/*
 * Tests two backend jobs. The first opens a temporary JavaScript project with a host and a guest
 * session and has the guest follow the host. It gives the guest its own editor on the shared
 * document, shows quick documentation from the host editor, checks what reaches the guest's
 * BackendQuickDocHost, and checks that cancelling the popup clears it. The second checks which
 * button StartSessionCollector disables on an emitted false.
 */
package com.intellij.cwm.plugin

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
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.lang.reflect.Proxy
import java.nio.file.Files
import javax.swing.JButton
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CwmPluginJobsTest {
  @Test
  fun `quick documentation shown on the host is sent to the following guest's editor and closed with the popup`() {
    val dir = Files.createTempDirectory("project")
    val path = Files.writeString(dir.resolve("shapes.js"), "function area(width, height) {\n  return width * height;\n}\n")
    val project = ProjectManager.getInstance().openProject(Project(dir.fileName.toString(), dir.toString()))
    // Registers the JavaScript parser for its extensions, so findFile can build a PSI tree for
    // shapes.js.
    PsiManager.registerParser(JSPsiBuilder::parse, *JSPsiBuilder.EXTENSIONS.toTypedArray())
    val file = LocalFileSystem.getInstance().findFileByPath(path.toString())!!
    val psiFile = PsiManager.getInstance(project).findFile(file)!!
    val document = FileDocumentManager.getInstance().getDocument(file)
    val host = ClientProjectSession(project, ClientAppSession(ClientId.localId)).also { ClientSessionsManager.registerSession(it) }
    val guest = ClientProjectSession(project, ClientAppSession(ClientId("guest-1"))).also { ClientSessionsManager.registerSession(it) }
    // The guest follows the host, so the host's popup should reach the guest.
    ClientFollowMeManager.getInstance(host).startFollowing(guest)
    val lifetime = LifetimeDefinition()
    val guestEditor = EditorImpl(document, project, file)
    // The document and the guest editor are bound in the guest's app session under a text control
    // id. This holds for a lifetime the test ends.
    val documentId = BackendDocumentHost.getInstance(guest.appSession).createId(document)
    BackendDocumentHost.getInstance(guest.appSession).bindDocument(lifetime, documentId, document)
    BackendEditorHost.getInstance(guest.appSession).bindEditor(lifetime, TextControlId(documentId, "guest-editor"), guestEditor)
    // The proxy answers only getSelectedTextEditor, with the guest editor. Any other call throws,
    // so the test fails if the code asks it for more.
    guest.registerService(ClientFileEditorManager::class.java, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ClientFileEditorManager::class.java)) { _, method, _ ->
      if (method.name == "getSelectedTextEditor") guestEditor else throw UnsupportedOperationException(method.name)
    } as ClientFileEditorManager)
    val hostEditor = EditorImpl(document, project, file)
    val manager = BackendDocumentationManager(project)
    val docs = BackendQuickDocHost.getInstance(guest)

    // In "function area(width, height)", offset 9 falls on area and 21 on height.
    for (offset in listOf(9, 21)) {
      hostEditor.caretModel.moveToOffset(offset)
      guestEditor.caretModel.moveToOffset(offset)
      manager.showJavaDocInfo(hostEditor, psiFile, false)
    }
    // The second show is expected to replace the first, leaving only doc session 2. Its
    // documentation is the text of the element at the caret, height.
    assertEquals(mapOf(2 to "height"), docs.docSessions.mapValues { it.value.documentation })
    // Cancelling the host's popup should close the guest's doc session.
    manager.docInfoHint!!.cancel()
    assertEquals(emptyMap<Int, BackendQuickDocHost.DocSession>(), docs.docSessions)
    lifetime.terminate()
  }

  @Test
  fun `the start session button takes the emitted state unless it shows the start text`() {
    val start = JButton("Start Session")
    val stop = JButton("Stop Session")
    runBlocking {
      StartSessionCollector("Start Session", start).emit(false)
      StartSessionCollector("Start Session", stop).emit(false)
    }
    // JButtons start enabled. The one showing the start text stays enabled, and the other takes
    // the emitted false.
    assertEquals(true to false, start.isEnabled to stop.isEnabled)
  }
}
