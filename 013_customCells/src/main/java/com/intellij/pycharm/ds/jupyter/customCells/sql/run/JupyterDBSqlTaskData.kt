package com.intellij.pycharm.ds.jupyter.customCells.sql.run

/**
 * What one run of an SQL cell needs beside its source: the variable its result is assigned to.
 */
internal data class JupyterDBSqlTaskData(val variableName: String)
