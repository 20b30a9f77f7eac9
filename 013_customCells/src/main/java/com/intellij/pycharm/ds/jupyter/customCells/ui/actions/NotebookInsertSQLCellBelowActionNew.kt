/*
 * Inserts an "sql" code cell below, using the core border insert-below class with direction DOWN.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions

import com.intellij.jupyter.core.core.impl.actions.insert.NotebookCellBorderInsertBelowAction
import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.notebooks.visualization.NotebookCellLines

class NotebookInsertSQLCellBelowActionNew : NotebookCellBorderInsertBelowAction(ActionDestination.DOWN, NotebookCellLines.CellType.CODE, "sql")
