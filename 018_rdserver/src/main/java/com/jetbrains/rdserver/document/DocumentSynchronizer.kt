package com.jetbrains.rdserver.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentTextState
import com.jetbrains.rd.ide.requests.ChangeScope

/** Keeps a client's copy of [document] in step with the backend's. */
class DocumentSynchronizer(val documentId: RdDocumentId, val document: Document) {
  /** Sends the whole text, as the client's copy starts from. */
  context(changeScope: ChangeScope)
  fun sendInitialTextChange() {
    changeScope.addChange(RdDocumentTextState(documentId, document.text))
  }
}
