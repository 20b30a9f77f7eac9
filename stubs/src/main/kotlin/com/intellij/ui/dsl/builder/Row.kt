// Stand-in for the host's UI DSL row: a line of cells, laid out left to right in its own Swing panel.
package com.intellij.ui.dsl.builder

import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class Row {
  val component: JPanel = JPanel(FlowLayout(FlowLayout.LEFT))
  var resizableRow: Boolean = false
    private set

  fun <T : JComponent> cell(component: T): Cell<T> {
    this.component.add(component)
    return Cell(component)
  }

  /** A clickable link that runs [action]. */
  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { isBorderPainted = false; isContentAreaFilled = false; addActionListener { action(it) } })

  fun comment(comment: String): Cell<JLabel> = cell(JLabel(comment))

  fun resizableRow(): Row = apply { resizableRow = true }
}
