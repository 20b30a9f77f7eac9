package com.intellij.pycharm.ds.jupyter.customCells.ui.actions

import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.SqlCellMetadata
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.getSqlMetadata
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.setSqlMetadata

/**
 * The data source of an SQL cell: shows the cell's data source; its choices are the project's data sources, and
 * choosing one keeps its name in the cell's SQL metadata.
 */
class JupyterSqlDSComboBox(private val cell: JupyterCell, private val editor: EditorImpl) : ActionGroup() {
  override fun update(e: AnActionEvent) {
    e.presentation.text = cell.getSqlMetadata()?.dataSourceName ?: NO_DATA_SOURCE
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val project = editor.project ?: return EMPTY_ARRAY
    return LocalDataSourceManager.getInstance(project).dataSources.map { dataSource ->
      object : AnAction(dataSource.name) {
        override fun actionPerformed(e: AnActionEvent) {
          cell.setSqlMetadata((cell.getSqlMetadata() ?: SqlCellMetadata(null, null)).copy(dataSourceName = dataSource.name))
        }
      }
    }.toTypedArray()
  }

  private companion object {
    const val NO_DATA_SOURCE = "No data source"
  }
}
