package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.openapi.project.Project
import java.sql.DriverManager
import java.sql.SQLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [sqlSource] on [localDataSource] and hands the result's columns and rows to [consumer], then tells it that the
 * result is complete, or that the query failed.
 */
internal suspend fun sendSqlDataFrame(project: Project, localDataSource: LocalDataSource, sqlSource: String, consumer: JupyterSqlDataConsumer) {
  withContext(Dispatchers.IO) {
    try {
      DriverManager.getConnection(localDataSource.url, localDataSource.username, localDataSource.password).use { connection ->
        connection.createStatement().use { statement ->
          if (statement.execute(sqlSource)) {
            statement.resultSet.use { resultSet ->
              val meta = resultSet.metaData
              consumer.setColumns((1..meta.columnCount).map { meta.getColumnLabel(it) })
              while (resultSet.next() && consumer.addRow((1..meta.columnCount).map { resultSet.getObject(it) })) Unit
            }
          }
        }
      }
      consumer.finish()
    }
    catch (e: SQLException) {
      consumer.fail(e)
    }
  }
}
