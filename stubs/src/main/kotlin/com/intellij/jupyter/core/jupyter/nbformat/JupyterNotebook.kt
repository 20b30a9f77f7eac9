// Stand-in for the notebook plugin's notebook model: the cells of the notebook editor's document.
package com.intellij.jupyter.core.jupyter.nbformat

import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.editor.Document

class JupyterNotebook(private val document: Document) {
  val cells: List<JupyterCell> get() = NotebookCellLines.get(document).intervals.map { JupyterCell(document, it.ordinal) }

  fun getCell(index: Int): JupyterCell {
    require(index in 0 until NotebookCellLines.get(document).intervals.size) { "No cell $index" }
    return JupyterCell(document, index)
  }
}
