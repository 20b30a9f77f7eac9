/*
 * Checks which cells the SQL toolbar factory gives a controller, which buttons that toolbar shows,
 * and when a controller passed in as current is reused.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.notebooks.visualization.NotebookCellInlayController
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.ui.ComponentInlayRenderer
import com.intellij.pycharm.ds.jupyter.customCells.JupyterSqlPluginSettings
import com.intellij.pycharm.ds.jupyter.customCells.openNotebook
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.JupyterSqlVariableName
import java.awt.Container
import javax.swing.AbstractButton
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class SqlCellToolbarInlayControllerTest {
  /**
   * Four cells, code, SQL, markdown and SQL, so indexes 1 and 3 are the SQL cells.
   */
  private val editor = openNotebook("#%%\nimport pandas\n#%% sql\nselect 1\n#%% md\n# Notes\n#%% sql\nselect 2")
  private val factory = SqlCellToolbarInlayController.Factory()

  private fun computeAll(current: Collection<NotebookCellInlayController> = emptyList()): List<NotebookCellInlayController?> {
    val intervals = NotebookCellLines.get(editor.document).intervals
    // Asks the factory once per cell, with the iterator placed on that cell's interval and current
    // as the controllers already in place.
    return intervals.indices.map { factory.compute(editor, current, intervals.listIterator(it)) }
  }

  private fun buttons(controller: NotebookCellInlayController?): List<String> {
    // Walks the component tree depth first and keeps each button's text, so buttons inside nested
    // panels count too.
    fun Container.texts(): List<String> = components.flatMap { if (it is AbstractButton) listOf(it.text) else (it as? Container)?.texts().orEmpty() }
    // No controller, or a renderer that is not a ComponentInlayRenderer, gives an empty list.
    return (controller?.inlay?.renderer as? ComponentInlayRenderer)?.texts().orEmpty()
  }

  @Test
  fun `SQL cells get a toolbar with the data source and a free variable name`() {
    assertEquals(listOf(emptyList(), listOf("No data source", "df"), emptyList(), listOf("No data source", "df")), computeAll().map(::buttons))
    // Once cell 1 takes df, df is no longer free, so cell 3 is offered df1.
    JupyterSqlVariableName(editor.getNotebookFile().notebook.getCell(1)).name = "df"
    assertEquals(listOf("No data source", "df1"), buttons(computeAll()[3]))
  }

  @Test
  fun `no toolbars while SQL cells are turned off`() {
    // The setting is shared, so finally turns it back on for the other tests.
    JupyterSqlPluginSettings.isEnabled = false
    try {
      assertEquals(listOf(null, null, null, null), computeAll())
    } finally {
      JupyterSqlPluginSettings.isEnabled = true
    }
  }

  @Test
  fun `a controller is kept only while its cell has the same variable name and data source`() {
    val first = computeAll().filterNotNull()
    assertNotSame(first[0], computeAll(first)[1]) // no variable name yet
    JupyterSqlVariableName(editor.getNotebookFile().notebook.getCell(1)).name = "result"
    // With the name now set, cell 1 still gets a new controller.
    val named = computeAll(first)[1]!!
    assertNotSame(first[0], named)
    // Passed back as current while the name and data source are unchanged, the same instance is
    // returned.
    assertSame(named, computeAll(listOf(named))[1])
  }
}
