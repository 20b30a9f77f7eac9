// Stand-in for the host's UI helpers: the option pane's information icon of the look and feel (a blank 32x32 icon where it has none).
package com.intellij.util.ui

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import javax.swing.UIManager

object UIUtil {
  /** Whether the look and feel is a dark one (its name says Darcula or dark). */
  @JvmStatic fun isUnderDarcula(): Boolean = UIManager.getLookAndFeel()?.name?.let { it.contains("Darcula", true) || it.contains("dark", true) } ?: false
  @JvmStatic fun getLabelDisabledForeground(): java.awt.Color = UIManager.getColor("Label.disabledForeground") ?: java.awt.Color.GRAY
  /** A CSS rule for the body in [font] and [fg], links in [linkColor]. */
  @JvmStatic fun getCssFontDeclaration(font: java.awt.Font, fg: java.awt.Color?, linkColor: java.awt.Color?, liImg: String?): String {
    fun hex(c: java.awt.Color) = String.format("#%02x%02x%02x", c.red, c.green, c.blue)
    val body = "body, div, td, p {font-family:${font.family}; font-size:${font.size}pt;${fg?.let { " color:${hex(it)};" } ?: ""}}"
    val link = linkColor?.let { " a {color:${hex(it)};}" } ?: ""
    val li = liImg?.let { " ul {list-style-image:url('$it');}" } ?: ""
    return "<style>$body$link$li</style>"
  }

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

  /** The components of the tree under [component], children in order. */
  @JvmStatic fun uiTraverser(component: Component?): com.intellij.util.containers.JBTreeTraverser<Component> =
    com.intellij.util.containers.JBTreeTraverser(component) { (it as? java.awt.Container)?.components?.asList().orEmpty() }

  /** Lays out [component] and everything in it. */
  @JvmStatic fun layoutRecursively(component: Component) {
    (component as? java.awt.Container)?.let { container ->
      container.doLayout()
      container.components.forEach { layoutRecursively(it) }
    }
  }

  @JvmStatic fun toAlpha(color: java.awt.Color, alpha: Int): java.awt.Color = java.awt.Color(color.red, color.green, color.blue, alpha)

  @JvmStatic fun setCursor(component: Component, cursor: java.awt.Cursor?) { component.cursor = cursor }

  /** [font] as a font that falls back to other fonts for the characters it lacks. */
  @JvmStatic fun getFontWithFallback(font: java.awt.Font): java.awt.Font =
    javax.swing.text.StyleContext().getFont(font.family, font.style, font.size).deriveFont(font.size2D)

  @JvmStatic fun invokeLaterIfNeeded(runnable: Runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run() else javax.swing.SwingUtilities.invokeLater(runnable)
  }
}
