/*
 * Action that inserts a code cell below the current one, passing "sql" to the base insert logic.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions

import com.intellij.jupyter.core.core.impl.actions.insert.NotebookInsertCell
import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.notebooks.visualization.NotebookCellLines

/**
 * Open so the border variant can reuse it.
 */
open class NotebookInsertSQLCellBelowAction : NotebookInsertCell(ActionDestination.DOWN, NotebookCellLines.CellType.CODE, "sql")
