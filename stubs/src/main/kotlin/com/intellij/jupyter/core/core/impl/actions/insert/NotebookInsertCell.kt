// Stand-in for the notebook plugin's "insert cell" action: puts a new, empty cell of a kind (with an optional header
// such as "sql") above or below the cell at the caret of the event's editor, and moves the caret into it.
package com.intellij.jupyter.core.core.impl.actions.insert

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.ex.EditorEx

open class NotebookInsertCell(val destination: ActionDestination, val cellType: NotebookCellLines.CellType, val customHeader: String? = null) : AnAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.getData(CommonDataKeys.EDITOR) is EditorEx
  }

  override fun actionPerformed(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR) as? EditorEx ?: return
    val document = editor.document
    val cell = NotebookCellLines.get(document).getCell(document.getLineNumber(editor.caretModel.offset))
    val marker = NotebookCellLines.marker(cellType, customHeader, null)
    ApplicationManager.getApplication().runWriteAction {
      if (destination == ActionDestination.UP) {
        val start = document.getLineStartOffset(cell.lines.first)
        val firstLine = document.text.substring(start, document.getLineEndOffset(cell.lines.first))
        // A cell without a marker line of its own (text before the first marker) gets one, so it stays a cell.
        val keep = if (firstLine.startsWith(NotebookCellLines.MARKER)) "" else NotebookCellLines.MARKER + "\n"
        document.insertString(start, "$marker\n\n$keep")
        editor.caretModel.moveToOffset(start + marker.length + 1)
      } else {
        val end = document.getLineEndOffset(cell.lines.last)
        document.insertString(end, "\n$marker\n")
        editor.caretModel.moveToOffset(end + marker.length + 2)
      }
    }
  }
}
