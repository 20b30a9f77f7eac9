// Stand-in for the host's colour with a light and a dark variant: here the light one is used.
package com.intellij.ui

import java.awt.Color

open class JBColor(regular: Color, val dark: Color) : Color(regular.red, regular.green, regular.blue, regular.alpha) {
  companion object {
    @JvmField val MAGENTA: JBColor = JBColor(Color.MAGENTA, Color(255, 0, 255))
    @JvmField val PanelBackground: Color = javax.swing.UIManager.getColor("Panel.background") ?: Color(0xF2, 0xF2, 0xF2)

    /** The look and feel's colour [name], else [default]. */
    @JvmStatic fun namedColor(name: String, default: Color): Color = javax.swing.UIManager.getColor(name) ?: default
    @JvmStatic fun namedColor(name: String, default: JBColor): JBColor = javax.swing.UIManager.getColor(name)?.let { JBColor(it, it) } ?: default

    @JvmField val gray: JBColor = JBColor(Color.GRAY, Color(0x80, 0x80, 0x80))
    @JvmStatic fun background(): Color = javax.swing.UIManager.getColor("Panel.background") ?: Color.WHITE
    @JvmStatic fun border(): Color = javax.swing.UIManager.getColor("Component.borderColor") ?: Color(0xC9, 0xCC, 0xD6)
    @JvmStatic fun foreground(): Color = javax.swing.UIManager.getColor("Label.foreground") ?: Color.BLACK
  }
}
