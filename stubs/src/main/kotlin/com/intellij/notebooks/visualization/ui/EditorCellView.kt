// Stand-in for the notebook editor's view of one cell: keeps the highlighters made for the cell, made again whenever the view asks.
package com.intellij.notebooks.visualization.ui

import com.intellij.openapi.editor.ex.RangeHighlighterEx
import java.util.concurrent.CopyOnWriteArrayList

class EditorCellView {
  private val providers = CopyOnWriteArrayList<() -> RangeHighlighterEx>()
  val highlighters = CopyOnWriteArrayList<RangeHighlighterEx>()

  /** [provider] makes a highlighter of the cell; it is called now and each time the cell's highlighters are made again. */
  fun addCellHighlighter(provider: () -> RangeHighlighterEx) {
    providers.add(provider)
    highlighters.add(provider())
  }
}
