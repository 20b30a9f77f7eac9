// Stand-in for the host's markup of an editor: the highlighters laid over its document.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.util.Consumer
import java.util.concurrent.CopyOnWriteArrayList

class MarkupModelEx {
  private val highlighters = CopyOnWriteArrayList<RangeHighlighterEx>()

  val allHighlighters: List<RangeHighlighterEx> get() = highlighters.toList()

  /** Adds a highlighter after [changeAttributesAction] has set it up. */
  fun addRangeHighlighterAndChangeAttributes(
    textAttributes: TextAttributes?, startOffset: Int, endOffset: Int, layer: Int, targetArea: HighlighterTargetArea,
    isPersistent: Boolean, changeAttributesAction: Consumer<in RangeHighlighterEx>?,
  ): RangeHighlighterEx = RangeHighlighterEx(startOffset, endOffset, layer, targetArea, textAttributes).also {
    changeAttributesAction?.consume(it)
    highlighters.add(it)
  }

  fun removeHighlighter(highlighter: RangeHighlighterEx) { highlighters.remove(highlighter) }
}
