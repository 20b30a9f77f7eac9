/*
 * Reads and writes an SQL cell's data source and result variable under the "sql" key of the cell
 * metadata.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.metadata

import com.google.gson.JsonObject
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

private const val SQL_METADATA_KEY = "sql"

/**
 * The cell's SQL metadata, none while the cell has none.
 */
fun JupyterCell.getSqlMetadata(): SqlCellMetadata? {
  // A "sql" entry that is not an object counts as no metadata, and a field that is missing or not
  // a primitive reads as null.
  val sql = metadata.get(SQL_METADATA_KEY)?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
  fun field(name: String) = sql.get(name)?.takeIf { it.isJsonPrimitive }?.asString
  return SqlCellMetadata(field("dataSourceName"), field("variableName"))
}

fun JupyterCell.setSqlMetadata(sqlMetadata: SqlCellMetadata) {
  // Null fields are left out of the new object, so they read back as null.
  val sql = JsonObject()
  sqlMetadata.dataSourceName?.let { sql.addProperty("dataSourceName", it) }
  sqlMetadata.variableName?.let { sql.addProperty("variableName", it) }
  setMetadata(SQL_METADATA_KEY, sql)
}
