package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.ChangeScope

/** Keeps a client's text control [id] in step with the backend's [editor]. */
class EditorSynchronizer(val id: TextControlId, val editor: Editor) {
  fun getTextControlId(): TextControlId? = id

  /** Sends the caret, as the client's text control starts from. */
  context(changeScope: ChangeScope)
  fun sendInitialCaretState() {
    changeScope.addChange(RdCaretState(id, (editor as? EditorEx)?.caretModel?.offset ?: 0))
  }
}
