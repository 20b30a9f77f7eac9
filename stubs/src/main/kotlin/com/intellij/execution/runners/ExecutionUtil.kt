// Stand-in for the host's execution helpers: an icon with the live indicator (the dot that tells something runs) drawn over it.
package com.intellij.execution.runners

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

object ExecutionUtil {
  @JvmStatic fun withLiveIndicator(base: Icon): Icon = object : Icon {
    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
      base.paintIcon(c, g, x, y)
      g.color = Color(0x5FB865)
      g.fillOval(x + base.iconWidth - 6, y + base.iconHeight - 6, 6, 6)
    }
    override fun getIconWidth() = base.iconWidth
    override fun getIconHeight() = base.iconHeight
    override fun toString() = "$base with the live indicator"
  }
}
