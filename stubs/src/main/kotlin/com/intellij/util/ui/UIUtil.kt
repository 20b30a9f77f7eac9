// Stand-in for the host's UI helpers: the option pane's information icon of the look and feel (a blank 32x32 icon where it has none).
package com.intellij.util.ui

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import javax.swing.UIManager

object UIUtil {
  @JvmStatic fun getRootPane(component: java.awt.Component?): javax.swing.JRootPane? = javax.swing.SwingUtilities.getRootPane(component)

  @JvmStatic fun getInformationIcon(): Icon = UIManager.getIcon("OptionPane.informationIcon") ?: object : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth() = 32
    override fun getIconHeight() = 32
    override fun toString() = "information"
  }
}
