// Stand-in for the host's backend-control DSL: a grid built row by row.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid

class BeGridBuilder {
  internal val rows = mutableListOf<BeControl>()

  fun row(content: () -> BeControl) {
    rows.add(content())
  }
}

fun verticalGrid(init: BeGridBuilder.() -> Unit): BeGrid = BeGrid(BeGridBuilder().apply(init).rows.toList(), vertical = true)

fun horizontalGrid(init: BeGridBuilder.() -> Unit): BeGrid = BeGrid(BeGridBuilder().apply(init).rows.toList(), vertical = false)

/** The grid shows [control] in place of its items. */
fun BeGrid.setElement(control: BeControl) = element.set(control)
