// Stand-in for the host's component helpers.
package com.intellij.ui

import java.awt.Component
import javax.swing.SwingUtilities

object ComponentUtil {
  @JvmStatic fun <T> getParentOfType(parentClass: Class<out T>, component: Component?): T? =
    SwingUtilities.getAncestorOfClass(parentClass, component)?.let { parentClass.cast(it) }
}
