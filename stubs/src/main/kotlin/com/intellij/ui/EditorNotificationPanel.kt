// Stand-in for the host's notification panel (as shown above an editor or a tool window): a text and a close action.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JLabel
import javax.swing.JPanel

open class EditorNotificationPanel(background: Color?) : JPanel(BorderLayout()) {
  private val label = JLabel()

  private var onClose: Runnable? = null

  /** What closing the panel does (none when it cannot be closed). */
  val closeAction: Runnable? get() = onClose

  init {
    this.background = background
    add(label, BorderLayout.CENTER)
  }

  val text: String get() = label.text

  fun setText(text: String) {
    label.text = text
  }

  fun setCloseAction(action: Runnable) {
    onClose = action
  }
}
