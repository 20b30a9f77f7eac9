package com.intellij.pycharm.ds.jupyter.customCells.sql.metadata

/**
 * What an SQL cell keeps in its metadata: the data source it runs against and the variable its result goes to.
 */
data class SqlCellMetadata(val dataSourceName: String?, val variableName: String?)
