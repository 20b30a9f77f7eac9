/*
 * Paints a filled, anti-aliased circle as a square Swing icon, with equal padding on every side.
 * The circle uses the color set at construction, which can be changed later, and falls back to
 * gray when it is null. Size and padding are scaled by JBUI on every call, so they follow changes
 * in UI scale.
 */
package com.intellij.cwm.plugin.common.control.icons

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import javax.swing.Icon

class CircleIcon(
  color: Color?,
  private val unscaledDiameter: Int,
  private val unscaledInset: Int,
) : Icon {
  var color: Color? = color

  private val inset: Int
    get() = JBUI.scale(unscaledInset)

  private val diameter: Int
    get() = JBUI.scale(unscaledDiameter)

  override fun getIconHeight(): Int {
    // Example at scale 1: diameter 8 and inset 2 give 8 + 2 * 2 = 12. Width returns the same
    // value, so the icon is square.
    return diameter + 2 * inset
  }

  override fun getIconWidth(): Int {
    return getIconHeight()
  }

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    // Drawing happens on a copy of the Graphics, so the hint and color do not reach the caller's
    // context. The copy is disposed at the end.
    val g2D = g.create() as Graphics2D

    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    val x1: Int = x + inset
    val y1: Int = y + inset

    val ellipse2D = Ellipse2D.Float(x1.toFloat(), y1.toFloat(), diameter.toFloat(), diameter.toFloat())
    g2D.color = color ?: Color.GRAY
    g2D.fill(ellipse2D)
    g2D.dispose()
  }
}
