package com.jetbrains.dpa.monitoring.view

import com.jetbrains.dpa.monitoring.model.EmptyModel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * The monitoring tool window's view while no session is shown: the empty model's text.
 */
class EmptyPanel : JPanel(BorderLayout()) {
  val label = JLabel("", SwingConstants.CENTER)

  init {
    add(label, BorderLayout.CENTER)
  }

  fun bind(model: EmptyModel, lifetime: Lifetime) {
    model.text.advise(lifetime) { label.text = it }
  }
}
