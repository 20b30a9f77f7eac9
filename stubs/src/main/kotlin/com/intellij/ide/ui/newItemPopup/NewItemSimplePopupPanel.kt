// Stand-in for the host's "new item" popup panel: a name field and a list of kinds; its apply action runs on Enter or a double click.
package com.intellij.ide.ui.newItemPopup

import com.intellij.util.Consumer
import java.awt.BorderLayout
import java.awt.event.InputEvent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextField

open class NewItemSimplePopupPanel(kinds: List<String> = emptyList()) : JPanel(BorderLayout()) {
  val textField: JTextField = JTextField()
  val kindList: JList<String> = JList(kinds.toTypedArray())

  /** What happens when the user applies the popup (the host sets it). */
  var applyAction: Consumer<InputEvent?> = Consumer { }

  init {
    add(textField, BorderLayout.NORTH)
    if (kinds.isNotEmpty()) add(JScrollPane(kindList), BorderLayout.CENTER)
  }
}
