// Stand-in for the host's highlighter: a range of the editor's markup on a layer, with an optional gutter line-marker renderer.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.LineMarkerRenderer
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase

class RangeHighlighterEx(
  override val startOffset: Int,
  override val endOffset: Int,
  val layer: Int,
  val targetArea: HighlighterTargetArea,
  val textAttributes: TextAttributes?,
) : RangeMarkerEx, RangeHighlighter, UserDataHolder by UserDataHolderBase() {
  override val id: Long = RangeMarkerEx.nextId()
  private var lineMarkerRenderer: LineMarkerRenderer? = null

  fun getLineMarkerRenderer(): LineMarkerRenderer? = lineMarkerRenderer
  fun setLineMarkerRenderer(renderer: LineMarkerRenderer?) { lineMarkerRenderer = renderer }
}
