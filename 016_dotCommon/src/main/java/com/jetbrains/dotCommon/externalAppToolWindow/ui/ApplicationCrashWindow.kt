package com.jetbrains.dotCommon.externalAppToolWindow.ui

import java.awt.FlowLayout
import java.awt.GridLayout
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * Shown in the first tab when the external application has ended: a message and a button that starts it again through [reload].
 */
class ApplicationCrashWindow(appName: String, reload: () -> Unit) : JPanel(GridLayout(2, 1)) {
  val message = JLabel("$appName has stopped", SwingConstants.CENTER)
  val reloadButton = JButton("Reload $appName")

  init {
    reloadButton.addActionListener { reload() }
    add(message)
    add(JPanel(FlowLayout(FlowLayout.CENTER)).apply { add(reloadButton) })
  }
}
