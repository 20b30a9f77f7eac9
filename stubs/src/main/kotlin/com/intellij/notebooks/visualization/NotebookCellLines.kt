// Stand-in for the notebook editor's cells of a document: each cell starts at a marker line "#%%" that may name the
// cell's kind ("md", "raw") or a custom header ("sql") and may end in the cell's metadata as a JSON object;
// lines before the first marker form a code cell of their own.
package com.intellij.notebooks.visualization

import com.intellij.openapi.editor.Document

class NotebookCellLines private constructor(private val document: Document) {
  enum class CellType { CODE, MARKDOWN, RAW }

  /** A cell: its place among the cells, its kind, its lines (marker line included) and the header its marker names. */
  data class Interval(val ordinal: Int, val type: CellType, val lines: IntRange, val header: String?)

  val intervals: List<Interval>
    get() {
      val lines = document.text.split('\n')
      val starts = lines.indices.filter { lines[it].startsWith(MARKER) }.let { if (it.firstOrNull() == 0) it else listOf(0) + it }
      return starts.mapIndexed { ordinal, start ->
        val header = parseMarker(lines[start])?.first
        val type = when (header) { "md", "markdown" -> CellType.MARKDOWN; "raw" -> CellType.RAW; else -> CellType.CODE }
        Interval(ordinal, type, start until (starts.getOrNull(ordinal + 1) ?: lines.size), header?.takeIf { type == CellType.CODE })
      }
    }

  fun intervalsIterator(): ListIterator<Interval> = intervals.listIterator()

  /** The cell that holds [line]. */
  fun getCell(line: Int): Interval = intervals.last { it.lines.first <= line }

  companion object {
    const val MARKER = "#%%"

    @JvmStatic fun get(document: Document): NotebookCellLines = NotebookCellLines(document)

    /** The marker line [line] as its header and the JSON text of its metadata; none for a line that is no marker. */
    @JvmStatic fun parseMarker(line: String): Pair<String?, String?>? {
      if (!line.startsWith(MARKER)) return null
      val rest = line.removePrefix(MARKER).trim()
      val json = rest.indexOf('{').takeIf { it >= 0 }
      val header = (if (json == null) rest else rest.substring(0, json)).trim().ifEmpty { null }
      return header to json?.let { rest.substring(it) }
    }

    @JvmStatic fun marker(type: CellType, header: String?, metadataJson: String?): String =
      listOfNotNull(MARKER, when (type) { CellType.MARKDOWN -> "md"; CellType.RAW -> "raw"; CellType.CODE -> null }, header, metadataJson).joinToString(" ")
  }
}
