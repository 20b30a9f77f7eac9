// Stand-in for the notebook editor's helpers: the appearance of an editor's notebook (one for every editor here).
package com.intellij.notebooks.ui.visualization

import com.intellij.openapi.editor.Editor
import java.awt.Color
import java.util.function.Supplier

object NotebookUtil {
  private val appearance = NotebookEditorAppearance(
    CELL_TOOLBAR_TOTAL_HEIGHT = 30,
    JUPYTER_CELL_TOOLBAR_INLAY_PRIORITY = 100,
    codeCellBackgroundColor = Supplier { Color(0xF7, 0xF8, 0xFA) },
  )

  @JvmStatic fun getNotebookAppearance(editor: Editor): NotebookEditorAppearance = appearance
}
