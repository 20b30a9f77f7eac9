package com.jetbrains.dotCommon.externalAppToolWindow.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.Timer

/**
 * Shown in place of a window until its first frame arrives: "Loading" with dots that come and go, until [lifetime] ends.
 */
class LoadingPanel(size: Dimension, lifetime: Lifetime) : JPanel(BorderLayout()) {
  val label = JLabel(TEXT, SwingConstants.CENTER)
  private var dots = 0
  private val timer = Timer(500) {
    dots = (dots + 1) % 4
    label.text = TEXT + ".".repeat(dots)
  }

  init {
    if (size.width > 0 && size.height > 0) preferredSize = size
    add(label, BorderLayout.CENTER)
    timer.start()
    lifetime.onTermination { timer.stop() }
  }

  companion object {
    const val TEXT = "Loading"
  }
}
