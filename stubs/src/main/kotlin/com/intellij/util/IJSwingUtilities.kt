// Stand-in for the host's Swing helpers: refreshes the look and feel of a component tree.
package com.intellij.util

import java.awt.Component
import javax.swing.SwingUtilities

object IJSwingUtilities {
  @JvmStatic
  fun updateComponentTreeUI(c: Component?) {
    if (c != null) SwingUtilities.updateComponentTreeUI(c)
  }
}
