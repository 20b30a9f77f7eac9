// Stand-in for the notebook plugin's reading of the editor's cells: the notebook kind of a cell.
package com.intellij.jupyter.core.jupyter.editor

import com.intellij.notebooks.visualization.NotebookCellLines
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterCellLinesProvider {
  object Util {
    /** A code cell whose marker names the "sql" header is an SQL cell. */
    @JvmStatic fun NotebookCellLines.Interval.getJupyterCellType(): JupyterCellType = when (type) {
      NotebookCellLines.CellType.MARKDOWN -> JupyterCellType.MARKDOWN
      NotebookCellLines.CellType.RAW -> JupyterCellType.RAW
      NotebookCellLines.CellType.CODE -> if (header == "sql") JupyterCellType.SQL else JupyterCellType.CODE
    }
  }
}
