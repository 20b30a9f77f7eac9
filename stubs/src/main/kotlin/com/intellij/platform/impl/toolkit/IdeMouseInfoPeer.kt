// Stand-in for the host's toolkit mouse peer: the component under the mouse pointer (none without a display).
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Window
import javax.swing.SwingUtilities

object IdeMouseInfoPeer {
  @JvmStatic
  fun getComponentUnderCursor(): Component? {
    if (GraphicsEnvironment.isHeadless()) return null
    val location = MouseInfo.getPointerInfo()?.location ?: return null
    val window = Window.getWindows().firstOrNull { it.isShowing && it.bounds.contains(location) } ?: return null
    val point = location.also { SwingUtilities.convertPointFromScreen(it, window) }
    return SwingUtilities.getDeepestComponentAt(window, point.x, point.y)
  }
}
