package com.intellij.pycharm.ds.jupyter.customCells.sql.run

/**
 * Runs the SQL cells of a notebook; each run's result is collected as [dataConsumerConfig] says.
 */
internal class JupyterSqlTaskExecutor(val dataConsumerConfig: JupyterSqlDataConsumer.Config)
