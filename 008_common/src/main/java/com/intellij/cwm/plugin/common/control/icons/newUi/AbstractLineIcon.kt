/*
 * Draws a rounded outline in the icon's color around a square icon area, with each subclass
 * choosing the line style through stroke. Width and height both scale from the same unscaled
 * width, and the outline extends a scaled padding beyond the icon on every side. Painting uses a
 * copy of the Graphics, so the caller's color, stroke and hints stay as they were.
 */
package com.intellij.cwm.plugin.common.control.icons.newUi

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

abstract class AbstractLineIcon protected constructor(
  override var color: Color?,
  private val unscaledWidth: Int
) : ColoredIcon {

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)

  override fun getIconHeight(): Int = JBUI.scale(unscaledWidth)

  private val padding = JBUIScale.scale(4f)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    val copy = g.create() as Graphics2D
    copy.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    // This is read before stroke is fetched, because a subclass's stroke getter may reassign
    // currentTag.
    val tag = currentTag
    val arcWidth = iconWidth + 2 * padding
    val arcHeight = iconHeight + 2 * padding
    copy.stroke = stroke
    copy.color = color
    // The arcs equal the full size, so the shape is a circle: unscaled width 16 at scale 1 gives a
    // 24-pixel circle starting at x - 4.
    copy.draw(RoundRectangle2D.Float(x - padding, y - padding, arcWidth, arcHeight, arcWidth, arcHeight))
    copy.dispose()

    if (tag == null) {
      UserManager.state++
    }
  }

  abstract val stroke: BasicStroke

  companion object {
    var currentTag: String? = ""
  }

}
