// Stand-in for the host's component helpers.
package com.intellij.ui

import java.awt.Component
import javax.swing.SwingUtilities

object ComponentUtil {
  @JvmStatic fun <T> getParentOfType(parentClass: Class<out T>, component: Component?): T? =
    SwingUtilities.getAncestorOfClass(parentClass, component)?.let { parentClass.cast(it) }

  /** The window [component] is in (itself when it is a window). */
  @JvmStatic fun getWindow(component: Component?): java.awt.Window? =
    component as? java.awt.Window ?: component?.let { SwingUtilities.getWindowAncestor(it) }
}
