// Stand-in for the host's backend-control DSL: a grid built row by row, each row a line of cells; a cell's sizing and span are kept with it.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeSizingType

class SpanGridBuilder {
  /** A cell: its control, how its column and row are sized, and the columns it spans. */
  class Cell(val control: BeControl, val columnSizing: BeSizingType, val rowSizing: BeSizingType, val span: Int)

  internal val rows = mutableListOf<MutableList<Cell>>()

  /** Starts a new row with the cell [content] gives. */
  fun newRowChild(columnSizing: BeSizingType, rowSizing: BeSizingType, span: Int, content: () -> BeControl) {
    rows.add(mutableListOf(Cell(content(), columnSizing, rowSizing, span)))
  }

  /** Adds the cell [content] gives to the current row. */
  fun existingRowChild(columnSizing: BeSizingType, span: Int, content: () -> BeControl) {
    val row = rows.lastOrNull() ?: error("no row started")
    row.add(Cell(content(), columnSizing, row.first().rowSizing, span))
  }
}

/** A vertical grid named [id] whose rows are horizontal grids of their cells. */
fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeGrid =
  BeGrid(SpanGridBuilder().apply(init).rows.map { row -> BeGrid(row.map { it.control }, vertical = false) }, vertical = true).apply {
    controlId.set(id)
  }
