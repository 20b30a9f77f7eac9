// Stand-in for the host's UI DSL cell: one component placed in a row, with its alignment.
package com.intellij.ui.dsl.builder

import javax.swing.JComponent

class Cell<out T : JComponent>(val component: T) {
  val alignments: MutableList<Align> = ArrayList()
  var resizableColumn: Boolean = false
    private set

  fun align(align: Align): Cell<T> = apply { alignments.add(align) }

  fun resizableColumn(): Cell<T> = apply { resizableColumn = true }

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }
}
