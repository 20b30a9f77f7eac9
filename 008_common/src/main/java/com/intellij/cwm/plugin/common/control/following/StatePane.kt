package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

// The small pane shown at the corner of the marked component: a text and, for some states, a button
abstract class StatePane(buttonKey: String?) {
  protected val label = JLabel()
  val view: JPanel = JPanel(FlowLayout(FlowLayout.LEFT, 4, 2)).apply {
    add(label)
    if (buttonKey != null) add(JButton(CodeWithMeCommonBundle.message(buttonKey)).apply { addActionListener { onButton() } })
  }

  val text: String get() = label.text

  protected open fun onButton() {}
}
