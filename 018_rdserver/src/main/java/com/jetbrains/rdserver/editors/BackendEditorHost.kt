/*
 * Builds a patch holding the initial text and caret state of the given text controls for one
 * client session, then schedules markup recovery for their documents and editors. All changes are
 * gathered in a single accumulating engine session, which is force-closed afterwards if it is
 * still open. Markup recovery runs later through application.invokeLater, after the patch has been
 * returned.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine

/**
 * Requires a non-empty id list and returns the patch collected by the accumulating session.
 */
suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch? {
  assert(ids.isNotEmpty())
  LOG.warn("Get editor states for " + session.clientId + " ids: " + ids)

  return try {
    val host = BackendEditorHost.getInstance(session)
    val engine = getEngine(session)
    val debugDescription = "BackendEditorStates"

    if (engine.hasActivePatch) {
      logger<PatchEngine>().error("Patch engine already has an active patch")
    }

    val patch = try {
      engine.openAccumulatingSession(usePatchStartingVersion = false,
                                     debugDescription = debugDescription).use {
        val logger = fileLogger()
        // Failures while sending states are logged rather than thrown, so whatever was recorded
        // before the failure is still returned.
        runCatching {
          with(it.session.changeScope) {
            ids.forEach { id ->
              toSynchronizerOrNull(id.documentId, session)?.let { synchronizer ->
                synchronizer.sendInitialTextChange()
                // Caret state is sent only for ids that have both a document synchronizer and an
                // editor synchronizer.
                host.tryGetSynchronizer(id)?.sendInitialCaretState()
              }
            }
          }
        }.getOrLogException(logger)

        it.session.patch
      }
    }
    finally {
      // close any session that is still left open
      if (engine.hasActivePatch) {
        logger<PatchEngine>().error("Accumulating session was not closed")
        // Sessions can be stacked, so this keeps closing them until none remain open.
        while (engine.hasActivePatch) {
          engine.closeCurrentSession("Force close: $debugDescription")
        }
      }
    }

    application.invokeLater {
      // The session may be disposed before this deferred block runs.
      if (session.isDisposed) return@invokeLater

      // Sets ensure that a document or editor shared by several ids is recovered only once.
      val docs = HashSet<Document>()
      val editors = HashSet<Editor>()

      ids.forEach { id ->
        toSynchronizerOrNull(id.documentId, session)?.let { synchronizer ->
          docs.add(synchronizer.document)
          host.tryGetSynchronizer(id)?.let { synchronizer ->
            editors.add(synchronizer.editor)
          }
        }
      }

      val markupHost = BackendMarkupHost.getInstance(session)

      docs.forEach { doc ->
        session.projectSessions.forEach { projectSession ->
          markupHost.getContributor(doc, projectSession.project)?.recoverMarkupState()
        }
      }

      editors.forEach { editor ->
        markupHost.getContributor(editor)?.recoverMarkupState()
      }
    }

    patch
  }
  finally {
    // Logged whether the call succeeds or throws.
    LOG.warn("Got editor states")
  }
}

private val LOG = logger<BackendEditorHost>()
