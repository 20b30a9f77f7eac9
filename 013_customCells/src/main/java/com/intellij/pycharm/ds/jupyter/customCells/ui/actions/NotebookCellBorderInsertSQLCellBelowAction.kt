/*
 * Insert-SQL-cell-below action for cell borders, showing its text in toolbars.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions

import com.intellij.openapi.actionSystem.ex.ActionUtil

class NotebookCellBorderInsertSQLCellBelowAction : NotebookInsertSQLCellBelowAction() {

  init {
    // Set on the template presentation, which per-place presentations start from.
    templatePresentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }
}
