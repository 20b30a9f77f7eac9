// Stand-in for the notebook editor's appearance: the sizes, priorities and colors its cells are drawn with.
package com.intellij.notebooks.ui.visualization

import java.awt.Color
import java.util.function.Supplier

class NotebookEditorAppearance(
  val CELL_TOOLBAR_TOTAL_HEIGHT: Int,
  val JUPYTER_CELL_TOOLBAR_INLAY_PRIORITY: Int,
  val codeCellBackgroundColor: Supplier<Color>,
)
