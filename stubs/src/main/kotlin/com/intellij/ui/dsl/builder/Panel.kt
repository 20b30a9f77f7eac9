// Stand-in for the host's UI DSL panel: rows stacked top to bottom; an indented block is shifted right.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BorderFactory
import javax.swing.JPanel

class Panel(val component: JPanel) {
  fun row(init: Row.() -> Unit): Row = Row().apply(init).also { component.add(it.component) }

  fun indent(init: Panel.() -> Unit) {
    val nested = DialogPanel().apply { border = BorderFactory.createEmptyBorder(0, 20, 0, 0) }
    Panel(nested).init()
    component.add(nested)
  }
}

/** Builds a dialog panel from the rows that [init] adds. */
fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { Panel(it).init() }
