/*
 * Mirrors quick-documentation popups from the host editor onto the sessions that follow the
 * current one. doShowJavaDocInfo gives each show a fresh id, shows the doc for the current session
 * and then for each follower, and passes all of them one shared close callback. A local session
 * gets the normal popup from the base class and records the id in currentSessionId. A remote
 * session gets a fetchDocumentation request on its selected editor, but only when that editor
 * holds the same document. Following a link reuses currentSessionId, so followers stay in the same
 * doc session.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.popup.PopupUpdateProcessor
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.textControlId

import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Propagates javadoc show actions from the host to the following clients.
 */
class BackendDocumentationManager(project: Project) : DocumentationManager(project) {
  /**
   * Source of per-show ids; the first show gets 1.
   */
  private val idCounter = AtomicInteger(0)

  /*
   * Id of the doc session last shown locally; reused when a link inside the shown doc is followed.
   */
  private var currentSessionId = 0

  override fun doShowJavaDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean
  ) {
    // Without lobby configurations nothing is shown, not even for the local user.
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    if (configurations == null) return
    val editor = editor ?: return
    val file = originalElement?.containingFile ?: return

    // Shows the doc for the local user
    val idContext = idCounter.incrementAndGet()
    // One instance goes to every showDocInfo call, so closing any copy runs the base close
    // callback and then closes each follower's doc under the same idContext.
    val closeAllFollowers = Runnable {
      if (BackendQuickDocHost.lobbyConfigurations() != null) closeCallback?.run()
      forEachFollower { closeDocInfo(it, idContext) }
    }
    showDocInfo(
      elementFuture, requestFocus, updateProcessor, originalElement,
      closeAllFollowers, documentation, useStoredPopupSize,
      onAutoUpdate, ClientSessionsUtil.getCurrentSession(project), editor, file, idContext
    )

    // Local followers need no client editor because showDocInfo shows their doc through the base
    // popup.
    forEachFollower { follower ->
      val clientEditor =
        if (follower.isLocal) null
        else findMatchingClientEditor(follower, editor.document)
      showDocInfo(
        elementFuture, requestFocus, updateProcessor, originalElement,
        closeAllFollowers, documentation, useStoredPopupSize,
        onAutoUpdate, follower, clientEditor, file, idContext
      )
    }
  }


  override fun cancelAndFetchDocInfoByLink(
    component: DocumentationComponent,
    provider: DocumentationManager.DocumentationCollector
  ): ActionCallback {
    // The link target is sent to followers before the base class fetches it, tagged with the id of
    // the doc last shown locally.
    provider.getElement(false)?.let { targetElement ->
      forEachFollower { showJavaDocInfoFor(it, targetElement, currentSessionId) }
    }
    return super.cancelAndFetchDocInfoByLink(component, provider)
  }

  private inline fun forEachFollower(task: (ClientProjectSession) -> Unit) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    // The configurations value is read once, before the loop; if it is null, the loop stops after
    // the first follower, so at most one task runs.
    for (follower in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).followerSessions) {
      task(follower)
      if (configurations == null) break
    }
  }

  private fun showDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
    clientSession: ClientProjectSession,
    clientEditor: Editor?,
    psiFile: PsiFile,
    sessionId: Int
  ) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    // Shows javadoc locally in case of a local session
    if (configurations != null && clientSession.isLocal) {
      // Stored so that later link navigation can reuse this id for followers.
      currentSessionId = sessionId
      super.doShowJavaDocInfo(
        elementFuture, requestFocus, updateProcessor, originalElement,
        closeCallback, documentation, useStoredPopupSize, onAutoUpdate
      )
      return
    }
    // Otherwise requests the doc in the client's editor
    if (clientEditor == null) return
    // Remote sessions get the doc only in an editor that findMatchingClientEditor matched;
    // otherwise nothing is requested.
    BackendQuickDocHost.getInstance(clientSession).fetchDocumentation(clientEditor, psiFile, sessionId)
  }

  // Shows the doc for targetElement locally or in the follower's client editor
  fun showJavaDocInfoFor(
    session: ClientProjectSession,
    targetElement: PsiElement,
    sessionId: Int
  ) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    run {
      // With configurations present, only a local session shows the popup here and then returns.
      // Without them, the popup is always shown locally and the method ends at the null check
      // below.
      if (configurations != null) {
        if (!session.isLocal) return@run
        currentSessionId = sessionId
      }
      // Focus is requested only when no completion lookup is active in the editor.
      val lookupIsHidden = LookupManager.getActiveLookup(editor) == null
      showJavaDocInfo(targetElement, null, lookupIsHidden, null)
      if (configurations != null) return
    }
    val document = editor?.document ?: return
    if (configurations == null) return
    val psiFile = targetElement.containingFile ?: return
    val clientEditor = findMatchingClientEditor(session, document) ?: return
    // A remote follower receives the target element itself, so its client fetches that element's
    // doc in the matching editor.
    BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, psiFile, targetElement, null, sessionId)
  }

  fun closeDocInfo(session: ClientProjectSession, sessionId: Int) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    run popupClose@{
      if (!session.isLocal) return@popupClose
      val popup = docInfoHint
      if (popup != null) {
        // While configurations exist, a hidden popup is not cancelled; without them, any existing
        // popup is.
        val hint = if (configurations != null && !popup.isVisible) null else popup
        if (hint != null) {
          hint.cancel()
          return
        }
      }
      // A local session with configurations and no visible popup stops here; remote sessions, and
      // a local one with neither popup nor configurations, reach closeDocSession.
      if (configurations != null) return
    }
    BackendQuickDocHost.getInstance(session).closeDocSession(sessionId)
  }

  private fun findMatchingClientEditor(clientSession: ClientProjectSession, document: Document): Editor? {
    val documentHost = BackendDocumentHost.getInstance(clientSession.appSession)
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    if (configurations == null) return null
    // A null synchronizer means the document is not synchronized with this client, so no editor
    // can match.
    val synchronizer = documentHost.tryGetSynchronizer(document) ?: return null
    val docId = synchronizer.documentId ?: return null
    val editor = checkNotNull((clientSession as ClientSession).getService(ClientFileEditorManager::class.java))
      .getSelectedTextEditor()
      ?: return null
    val docControlId = editor.textControlId?.documentId
    // The follower's selected editor is returned only when its text control shows the same
    // document id as the host document; a follower looking at another file gets null.
    return if (docId == docControlId) editor else null
  }
}
