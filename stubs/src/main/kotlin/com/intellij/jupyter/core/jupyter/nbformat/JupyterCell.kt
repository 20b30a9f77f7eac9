// Stand-in for the notebook plugin's cell of a notebook: the cell at an index of the notebook editor's document,
// its kind, its source (the lines after its marker) and its metadata (the JSON object at the end of its marker line).
package com.intellij.jupyter.core.jupyter.nbformat

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider.Util.getJupyterCellType
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Document
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterCell(private val document: Document, val index: Int) {
  private val interval: NotebookCellLines.Interval get() = NotebookCellLines.get(document).intervals[index]
  private val markerLine: String get() = line(interval.lines.first)

  val cellType: JupyterCellType get() = interval.getJupyterCellType()

  val source: String
    get() {
      val lines = interval.lines
      val first = if (NotebookCellLines.parseMarker(markerLine) != null) lines.first + 1 else lines.first
      return (first..lines.last).joinToString("\n") { line(it) }
    }

  val metadata: JsonObject get() = NotebookCellLines.parseMarker(markerLine)?.second?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()

  /** Sets (or, for null, removes) one metadata entry; the marker line is written anew. */
  fun setMetadata(key: String, value: JsonElement?) {
    val metadata = metadata.apply { if (value == null) remove(key) else add(key, value) }
    val interval = interval
    val hasMarker = NotebookCellLines.parseMarker(markerLine) != null
    val marker = NotebookCellLines.marker(interval.type, interval.header, metadata.takeIf { it.size() > 0 }?.toString())
    val start = document.getLineStartOffset(interval.lines.first)
    ApplicationManager.getApplication().runWriteAction {
      if (hasMarker) document.replaceString(start, document.getLineEndOffset(interval.lines.first), marker)
      else document.insertString(start, marker + "\n")
    }
  }

  private fun line(line: Int): String = document.text.substring(document.getLineStartOffset(line), document.getLineEndOffset(line))

  override fun toString(): String = "JupyterCell($index, $cellType)"
}
