/*
 * Starts a child coroutine that feeds query data into a shared consumer, then waits on the IO
 * dispatcher for that consumer's String result, which becomes the return value. The consumer is
 * disposed afterward.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.processSqlRequestBody(
  project: Project,
  notebookVirtualFile: BackedNotebookVirtualFile,
  data: JupyterDBSqlTaskData,
  executor: JupyterSqlTaskExecutor,
  localDataSource: LocalDataSource,
  sqlSource: String,
): String {
  val consumer = JupyterSqlDataConsumer(project, notebookVirtualFile, data, executor.dataConsumerConfig)
  try {
    // Launched in the receiver scope, so the job belongs to that scope and runs alongside the wait
    // below.
    launch {
      sendSqlDataFrame(project, localDataSource, sqlSource, consumer)
    }
    return withContext(Dispatchers.IO + CoroutineName("Jupyter Sql DataFrame sender for ${notebookVirtualFile.file.name}")) {
      consumer.sendSqlResultToJupyterSilent()
    }
  }
  finally {
    // Runs even if the wait fails or is cancelled, so the consumer is released on every exit path.
    Disposer.dispose(consumer)
  }
}
