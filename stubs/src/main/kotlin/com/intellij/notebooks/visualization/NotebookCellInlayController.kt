// Stand-in for the notebook editor's inlay controllers: each one owns an inlay of a cell (a toolbar, an output, ...);
// the editor asks every factory for the controller of each cell, handing over the controllers it has, to reuse.
package com.intellij.notebooks.visualization

import com.intellij.notebooks.visualization.ui.EditorCellView
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorImpl
import java.awt.Color

interface NotebookCellInlayController {
  val factory: Factory
  val inlay: Inlay<*>

  /** Shows or hides a frame around the cell of [interval]. */
  fun updateFrameVisibility(isVisible: Boolean, interval: NotebookCellLines.Interval, color: Color) {}

  fun createGutterRendererLineMarker(editor: EditorEx, interval: NotebookCellLines.Interval, cellView: EditorCellView) {}

  interface Factory {
    /** The controller for the cell at [intervalIterator]'s next interval, or none. */
    fun compute(editor: EditorImpl, currentControllers: Collection<NotebookCellInlayController>, intervalIterator: ListIterator<NotebookCellLines.Interval>): NotebookCellInlayController?
  }
}
