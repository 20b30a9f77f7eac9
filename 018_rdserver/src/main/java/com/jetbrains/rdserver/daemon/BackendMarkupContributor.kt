package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx

/** Sends the highlighters of a markup model to a client; [recoverMarkupState] takes them all anew, as after the client's copy was reset. */
class BackendMarkupContributor(val markupModel: MarkupModelEx) {
  /** The highlighters the client was last sent. */
  var sentHighlighters: List<RangeHighlighterEx> = emptyList()
    private set

  fun recoverMarkupState() {
    sentHighlighters = markupModel.allHighlighters
  }
}
