// Stand-in for the notebook editor's gutter renderer of a cell frame: draws the frame's left edge in its color, with a corner at the top or bottom.
package com.intellij.notebooks.ui.visualization.markerRenderers

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.LineMarkerRenderer
import java.awt.Color
import java.awt.Graphics
import java.awt.Rectangle

class NotebookMarkdownCellCornerGutterLineMarkerRenderer(val highlighter: RangeHighlighterEx, val position: Position, val color: Color) : LineMarkerRenderer {
  enum class Position { TOP, MIDDLE, BOTTOM }

  override fun paint(editor: Editor, g: Graphics, r: Rectangle) {
    g.color = color
    g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height)
    when (position) {
      Position.TOP -> g.drawLine(r.x + r.width - 1, r.y, r.x + r.width + 4, r.y)
      Position.BOTTOM -> g.drawLine(r.x + r.width - 1, r.y + r.height, r.x + r.width + 4, r.y + r.height)
      Position.MIDDLE -> {}
    }
  }
}
