package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.util.concurrent.ConcurrentHashMap

// The quick documentation a client is shown in its own editor: one doc session per popup the host showed, by the id of that popup
@Service
class BackendQuickDocHost(private val session: ClientProjectSession) {
  class DocSession(val editor: Editor, val file: PsiFile, val element: PsiElement, val originalElement: PsiElement?) {
    val documentation: String get() = element.text
  }

  private val sessions = ConcurrentHashMap<Int, DocSession>()

  val docSessions: Map<Int, DocSession> get() = sessions.toSortedMap()

  // The documentation of the element at the client editor's caret
  fun fetchDocumentation(editor: Editor, psiFile: PsiFile, sessionId: Int) {
    val element = psiFile.findElementAt(editor.caretModel.offset) ?: return
    fetchDocumentation(editor, psiFile, element, null, sessionId)
  }

  fun fetchDocumentation(editor: Editor, psiFile: PsiFile, targetElement: PsiElement, originalElement: PsiElement?, sessionId: Int) {
    sessions[sessionId] = DocSession(editor, psiFile, targetElement, originalElement)
  }

  fun closeDocSession(sessionId: Int) {
    sessions.remove(sessionId)
  }

  companion object {
    // The lobby server configuration quick documentation is shared under; none while sharing is disabled
    fun lobbyConfigurations(): LobbyServerConfiguration? =
      service<CodeWithMeSystemSettings>().currentConfig.value.takeIf { it !is LobbyServerConfiguration.Disabled }

    @JvmStatic
    fun getInstance(session: ClientProjectSession): BackendQuickDocHost = session.getService(BackendQuickDocHost::class.java)
  }
}
