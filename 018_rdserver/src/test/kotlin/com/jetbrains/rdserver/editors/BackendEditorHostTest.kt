/*
 * Binds a document and an editor to a guest session, then asks getEditorStates for that editor and
 * for an id that was never bound. The result must be one patch holding the document's text and the
 * caret offset for the bound editor only. The session's engine must have no active patch once the
 * states are gathered.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdDocumentTextState
import com.jetbrains.rd.ide.model.RdTextDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.requests.getEngine
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class BackendEditorHostTest {
  @Test fun `the states of the client's known editors are sent as one patch, unknown ones are left out`() {
    val session = ClientAppSession(ClientId("guest"))
    val lifetime = LifetimeDefinition()
    val documentId = RdTextDocumentId(1)
    val document = DocumentImpl("val x = 1")
    BackendDocumentHost.getInstance(session).bindDocument(lifetime, documentId, document)
    // The caret at offset 4 sits before "x", so the caret state must carry 4.
    val editor = EditorImpl(document, null, null).apply { caretModel.moveToOffset(4) }
    val id = TextControlId(documentId, "editor")
    BackendEditorHost.getInstance(session).bindEditor(lifetime, id, editor)
    // Document 2 was never bound, so that id adds no state. runBlocking is needed because
    // getEditorStates suspends.
    val patch = runBlocking { getEditorStates(session, listOf(id, TextControlId(RdTextDocumentId(2), "unknown"))) }
    assertEquals(listOf(RdDocumentTextState(documentId, "val x = 1"), RdCaretState(id, 4)), patch!!.extensions)
    // The patch must be closed by the time the states are returned.
    assertFalse(getEngine(session).hasActivePatch)
    // Ends the lifetime the document and the editor were bound under.
    lifetime.terminate()
  }
}
