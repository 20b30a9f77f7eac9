// Stand-in for the notebook editor's gutter renderer beside a cell with a toolbar: fills the gutter strip of the highlighter's lines.
package com.intellij.notebooks.ui.visualization.markerRenderers

import com.intellij.notebooks.ui.visualization.NotebookUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.LineMarkerRenderer
import java.awt.Graphics
import java.awt.Rectangle

/** [inlayId] is the id of the toolbar inlay the strip belongs to. */
class NotebookCellToolbarGutterLineMarkerRenderer(val highlighter: RangeHighlighterEx, val inlayId: Long) : LineMarkerRenderer {
  override fun paint(editor: Editor, g: Graphics, r: Rectangle) {
    g.color = NotebookUtil.getNotebookAppearance(editor).codeCellBackgroundColor.get()
    g.fillRect(r.x, r.y, r.width, r.height)
  }
}
