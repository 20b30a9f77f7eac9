// Stand-in for the notebook editor's frame of a cell: a highlighter over the cell's lines whose gutter renderer draws the frame.
package com.intellij.notebooks.visualization

import com.intellij.notebooks.ui.visualization.markerRenderers.NotebookMarkdownCellCornerGutterLineMarkerRenderer
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.util.Consumer
import java.awt.Color

object NotebookCellInlayControllerUtil {
  /** The frame's highlighter while it is shown (the one given, or a new one), none once it is hidden. */
  @JvmStatic fun updateFrameVisibility(
    controller: NotebookCellInlayController, frameHighlighter: RangeHighlighterEx?, isVisible: Boolean,
    startOffset: Int, endOffset: Int, color: Color, position: NotebookMarkdownCellCornerGutterLineMarkerRenderer.Position,
  ): RangeHighlighterEx? {
    val markupModel = controller.inlay.editor.markupModel
    if (!isVisible) {
      frameHighlighter?.let { markupModel.removeHighlighter(it) }
      return null
    }
    return frameHighlighter ?: markupModel.addRangeHighlighterAndChangeAttributes(null, startOffset, endOffset, FRAME_LAYER, HighlighterTargetArea.LINES_IN_RANGE, false,
      Consumer { it.setLineMarkerRenderer(NotebookMarkdownCellCornerGutterLineMarkerRenderer(it, position, color)) })
  }

  private const val FRAME_LAYER = 6000
}
