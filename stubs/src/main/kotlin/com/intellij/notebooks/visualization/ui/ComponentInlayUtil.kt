// Stand-in for the notebook editor's component inlays: a Swing component shown between lines as a block inlay.
package com.intellij.notebooks.visualization.ui

import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.EditorEx
import javax.swing.JComponent

/**
 * [lines] is the offset the inlay goes to. Inlays at one offset are ordered by [priority]; one placed above the existing
 * inlays goes before those of the same priority.
 */
fun addComponentInlay(
  editor: EditorEx, component: JComponent, isRelatedToPrecedingText: Boolean, showAbove: Boolean, placeAboveExistingInlays: Boolean, priority: Int, lines: Int,
): Inlay<*> {
  val renderer = ComponentInlayRenderer(component)
  return editor.inlayModel.addBlockElement(lines, isRelatedToPrecedingText, showAbove, if (placeAboveExistingInlays) priority + 1 else priority, renderer).also {
    editor.contentComponent.add(renderer)
  }
}
