package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CompletableDeferred

/**
 * Collects the result of an SQL cell's query (its columns and at most [Config.maxRows] rows) as the sender hands it
 * over, and makes it the data frame sent to the notebook's kernel: a JSON object with the variable name, the columns
 * and the rows.
 */
internal class JupyterSqlDataConsumer(
  project: Project,
  private val notebookVirtualFile: BackedNotebookVirtualFile,
  private val data: JupyterDBSqlTaskData,
  private val config: Config,
) : Disposable {
  data class Config(val maxRows: Int)

  private val columns = JsonArray()
  private val rows = JsonArray()
  private val done = CompletableDeferred<Unit>()

  init {
    Disposer.register(project, this)
  }

  fun setColumns(names: List<String>) = names.forEach { columns.add(it) }

  /**
   * Takes one row; false once the row limit is reached, so that the sender stops.
   */
  fun addRow(values: List<Any?>): Boolean {
    if (rows.size() >= config.maxRows) return false
    rows.add(JsonArray().apply { values.forEach { add(toJson(it)) } })
    return rows.size() < config.maxRows
  }

  fun finish() {
    done.complete(Unit)
  }

  fun fail(e: Throwable) {
    done.completeExceptionally(e)
  }

  /**
   * Waits for the sender, then gives the data frame for the kernel; a failed query ends here with its error.
   */
  suspend fun sendSqlResultToJupyterSilent(): String {
    done.await()
    return JsonObject().apply {
      addProperty("notebook", notebookVirtualFile.file.name)
      addProperty("variable", data.variableName)
      add("columns", columns)
      add("data", rows)
    }.toString()
  }

  override fun dispose() {
    done.cancel()
  }

  private fun toJson(value: Any?) = when (value) {
    null -> JsonNull.INSTANCE
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
  }
}
