/*
 * Checks on which side of the caret's cell each SQL insert action puts the new cell, and which
 * variants show their text on toolbar buttons.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions

import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.pycharm.ds.jupyter.customCells.openNotebook
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class NotebookInsertSQLCellActionsTest {
  /** Runs [action] with the caret in the second of three cells; the cell kinds afterwards. */
  private fun insert(action: AnAction): List<JupyterCellType> {
    // Code, markdown, code; each call opens a new notebook, so every action starts from the same
    // cells.
    val editor = openNotebook("#%%\nimport pandas\n#%% md\n# Title\n#%%\nx = 2")
    // Puts the caret inside the markdown cell, which makes it the current cell for the action.
    editor.caretModel.moveToOffset(editor.document.text.indexOf("# Title"))
    action.actionPerformed(AnActionEvent(editor.dataContext, "EditorGutter"))
    return editor.getNotebookFile().notebook.cells.map { it.cellType }
  }

  /**
   * The new SQL cell lands before the markdown cell, as the second of four.
   */
  private val above = listOf(JupyterCellType.CODE, JupyterCellType.SQL, JupyterCellType.MARKDOWN, JupyterCellType.CODE)
  /**
   * Or after the markdown cell, as the third of four.
   */
  private val below = listOf(JupyterCellType.CODE, JupyterCellType.MARKDOWN, JupyterCellType.SQL, JupyterCellType.CODE)

  @Test
  fun `each action puts an empty SQL cell on its side of the current cell`() {
    assertEquals(above, insert(NotebookInsertSQLCellAboveAction()))
    assertEquals(below, insert(NotebookInsertSQLCellBelowAction()))
    assertEquals(above, insert(NotebookCellBorderInsertSQLCellAboveAction()))
    assertEquals(below, insert(NotebookCellBorderInsertSQLCellBelowAction()))
    assertEquals(below, insert(NotebookInsertSQLCellBelowActionNew()))
  }

  @Test
  fun `only the cell-border variants show their text in toolbars`() {
    // Comparing with true makes an unset property, which is null, count as false.
    fun showsText(action: AnAction) = action.templatePresentation.getClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR) == true
    assertEquals(listOf(true, true, false, false),
                 listOf(NotebookCellBorderInsertSQLCellAboveAction(), NotebookCellBorderInsertSQLCellBelowAction(),
                        NotebookInsertSQLCellAboveAction(), NotebookInsertSQLCellBelowActionNew()).map(::showsText))
  }
}
