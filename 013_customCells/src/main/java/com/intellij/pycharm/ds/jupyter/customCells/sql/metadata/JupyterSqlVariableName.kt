package com.intellij.pycharm.ds.jupyter.customCells.sql.metadata

import com.intellij.jupyter.core.jupyter.data.input.JupyterDataInputVariableName
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.editor.ex.EditorEx

/**
 * The variable an SQL cell's result is assigned to, kept in the cell's SQL metadata.
 */
class JupyterSqlVariableName(private val cell: JupyterCell) : JupyterDataInputVariableName {
  override var name: String?
    get() = cell.getSqlMetadata()?.variableName
    set(value) {
      cell.setSqlMetadata((cell.getSqlMetadata() ?: SqlCellMetadata(null, null)).copy(variableName = value))
    }

  companion object {
    private const val BASE_NAME = "df"

    /**
     * The first of df, df1, df2, … that no SQL cell of the editor's notebook uses yet.
     */
    val nameGenerator: (EditorEx) -> String = { editor ->
      val used = editor.getNotebookFile().notebook.cells.mapNotNullTo(HashSet()) { it.getSqlMetadata()?.variableName }
      generateSequence(0) { it + 1 }.map { if (it == 0) BASE_NAME else "$BASE_NAME$it" }.first { it !in used }
    }
  }
}
