/*
 * Draws a single bar that spans the full width of the icon along its bottom edge. The bar uses the
 * current color, or gray when none is set. It is the classic-UI counterpart of the new-UI icon
 * returned by createNewUi. Instances come only from the companion factories, which start with a
 * null color. Width, height and thickness are scaled by JBUI on each call.
 */
package com.intellij.cwm.plugin.common.control.icons

import com.intellij.cwm.plugin.common.control.icons.newUi.ColoredIcon
import com.intellij.cwm.plugin.common.control.icons.newUi.FullSyncIconNewUi
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Rectangle2D

class FullSyncIcon private constructor(
  override var color: Color?,
  private val unscaledWidth: Int,
  private val unscaledHeight: Int,
  private val unscaledThickness: Int,
) : ColoredIcon {
  override fun getIconWidth(): Int {
    return JBUI.scale(unscaledWidth)
  }

  override fun getIconHeight(): Int {
    return JBUI.scale(unscaledHeight)
  }

  private val thickness: Int
    get() = JBUI.scale(unscaledThickness)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    // Works on a copy of the Graphics, so the antialiasing hint and color stay local, and disposes
    // the copy afterwards.
    val g2D = g.create() as Graphics2D
    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

    val width = iconWidth.toFloat()
    val height = thickness.toFloat()
    // With the defaults at scale 1, the bar covers rows 22 to 24 below y across all 16 pixels of
    // width.
    val bottom = y + iconHeight - height

    g2D.color = color ?: Color.GRAY

    val rect = Rectangle2D.Float(x.toFloat(), bottom, width, height)
    g2D.fill(rect)

    g2D.dispose()
  }

  companion object {
    fun create(): FullSyncIcon {
      // The default classic size is 16 by 24 unscaled with a bar 2 pixels thick, the same figures
      // FollowedIcon uses.
      return FullSyncIcon(
        null,
        unscaledWidth = 16,
        unscaledHeight = 24,
        unscaledThickness = 2
      )
    }

    fun createNewUi(): FullSyncIconNewUi {
      return FullSyncIconNewUi(
        null,
        width = 20,
        height = 20
      )
    }
  }
}
