// Stand-in for the host's popup title: a label with an icon for the active and one for the inactive popup.
package com.intellij.ui

import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JLabel

class TitlePanel(val activeIcon: Icon?, val inactiveIcon: Icon?) : CaptionPanel() {
  private val label = JLabel("", activeIcon, JLabel.LEFT)

  init {
    add(label, BorderLayout.CENTER)
  }

  val text: String get() = label.text

  fun setText(text: String) {
    label.text = text
  }
}
