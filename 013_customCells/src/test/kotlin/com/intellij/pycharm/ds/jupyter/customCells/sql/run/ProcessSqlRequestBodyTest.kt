/*
 * Runs SQL through processSqlRequestBody against a live database and checks the JSON it returns:
 * column labels, rows with SQL NULL as null, the row limit, and a failing query.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.pycharm.ds.jupyter.customCells.openNotebook
import java.sql.SQLException
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Runs on the PostgreSQL server that .ci/run starts (`-Dnotebook.sql.url` points elsewhere). */
class ProcessSqlRequestBodyTest {
  /**
   * Logs in as postgres with no password.
   */
  private val dataSource = LocalDataSource("test", System.getProperty("notebook.sql.url", "jdbc:postgresql://localhost:54329/postgres"), "postgres", null)

  /**
   * Each call opens a new notebook whose only cell is an SQL cell holding sql, and asks for the
   * result as variable df.
   */
  private fun run(sql: String, maxRows: Int = 100): String = runBlocking {
    val editor = openNotebook("#%% sql\n$sql")
    processSqlRequestBody(editor.project!!, editor.getNotebookFile(), JupyterDBSqlTaskData("df"),
                          JupyterSqlTaskExecutor(JupyterSqlDataConsumer.Config(maxRows)), dataSource, sql)
  }

  @Test
  fun `the query's columns and rows go to the kernel as the variable's data frame`() {
    // Row 2 gets a null label because the case has no else branch.
    assertEquals("""{"notebook":"n.ipynb","variable":"df","columns":["n","label"],"data":[[1,"a"],[2,null]]}""",
                 run("select n, case when n = 1 then 'a' end as label from generate_series(1, 2) n"))
  }

  @Test
  fun `rows past the limit are left out`() {
    // generate_series yields five rows, but with maxRows 2 the data stops after [2].
    assertEquals("""{"notebook":"n.ipynb","variable":"df","columns":["n"],"data":[[1],[2]]}""", run("select n from generate_series(1, 5) n", maxRows = 2))
  }

  @Test
  fun `a failing query ends in its error`() {
    // The query's SQLException comes out of run, rethrown by runBlocking.
    assertThrows<SQLException> { run("select * from no_such_table") }
  }
}
