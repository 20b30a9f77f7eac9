// Stand-in for the notebook plugin's "insert cell" action of the cell border's buttons: inserts as NotebookInsertCell does.
package com.intellij.jupyter.core.core.impl.actions.insert

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.notebooks.visualization.NotebookCellLines

open class NotebookCellBorderInsertBelowAction(destination: ActionDestination, cellType: NotebookCellLines.CellType, customHeader: String? = null) :
  NotebookInsertCell(destination, cellType, customHeader)
