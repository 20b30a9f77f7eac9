// Stand-in for the host's UI helpers: the option pane's information icon of the look and feel (a blank 32x32 icon where it has none).
package com.intellij.util.ui

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import javax.swing.UIManager

object UIUtil {
  /** Marks [component] as the one with the focus of a client (a client property), or clears the mark. */
  @JvmStatic fun markAsFocused(component: javax.swing.JComponent, value: Boolean) {
    component.putClientProperty("UIUtil.markAsFocused", if (value) true else null)
  }

  /** Records the component a window logically belongs to (its foster parent), or clears it. */
  @JvmStatic fun setFosterParent(component: java.awt.Component, parent: java.awt.Component?) {
    ((component as? javax.swing.RootPaneContainer)?.rootPane ?: component as? javax.swing.JComponent)?.putClientProperty("UIUtil.fosterParent", parent)
  }

  /** Marks [component] as shown (by a client) or not. */
  @JvmStatic fun markAsShowing(component: javax.swing.JComponent, value: Boolean) {
    component.putClientProperty("UIUtil.showing", if (value) true else null)
  }

  /** The character that marks the next one as a mnemonic in a text. */
  const val MNEMONIC: Char = '\u001B'

  /** The index the mnemonic character will have once the marker is removed (-1 for none). */
  @JvmStatic fun getDisplayMnemonicIndex(text: String): Int = text.indexOf(MNEMONIC)

  @JvmStatic fun removeMnemonic(text: String): String = text.replace(MNEMONIC.toString(), "")

  @JvmStatic fun getRootPane(component: java.awt.Component?): javax.swing.JRootPane? = javax.swing.SwingUtilities.getRootPane(component)

  @JvmStatic fun getInformationIcon(): Icon = UIManager.getIcon("OptionPane.informationIcon") ?: object : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth() = 32
    override fun getIconHeight() = 32
    override fun toString() = "information"
  }
}
