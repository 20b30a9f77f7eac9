/*
 * Wraps a given component under a header label that follows the common model's start mode. Nothing
 * fills the header until bind is called, and the companion's bindHeader lets other panels wire
 * their own header label the same way.
 */
package com.jetbrains.dpa.monitoring.view

import com.jetbrains.dpa.monitoring.MonitoringToolBundle
import com.jetbrains.dpa.monitoring.model.CommonModel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * A view of the monitoring tool window under the header every view has (when monitoring starts).
 */
class CommonPanel(val content: JComponent) : JPanel(BorderLayout()) {
  val header = JLabel()

  init {
    add(header, BorderLayout.NORTH)
    add(content, BorderLayout.CENTER)
  }

  fun bind(model: CommonModel, lifetime: Lifetime) = bindHeader(header, model, lifetime)

  companion object {
    internal fun bindHeader(header: JLabel, model: CommonModel, lifetime: Lifetime) {
      // The label text is replaced with each start mode value delivered while the lifetime lasts;
      // before any value arrives, it keeps the empty text it was created with.
      model.startMode.advise(lifetime) { header.text = MonitoringToolBundle.message("header.startMode", it) }
    }
  }
}
