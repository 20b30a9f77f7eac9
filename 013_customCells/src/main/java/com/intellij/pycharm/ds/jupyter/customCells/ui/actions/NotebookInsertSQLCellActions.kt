/*
 * Holds a private "sql" constant visible only inside this file.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions

private const val customSqlHeader: String = "sql"
