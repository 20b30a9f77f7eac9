// Stand-in for the host's UI helpers: sizes in the user scale, and the current theme's colors (read from the look and feel, with a fixed default where it has none).
package com.intellij.util.ui

import com.intellij.ui.scale.JBUIScale
import java.awt.Color
import javax.swing.UIManager

object JBUI {
  @JvmStatic fun scale(value: Int): Int = JBUIScale.scale(value)

  object CurrentTheme {
    object Validator {
      @JvmStatic fun warningBackgroundColor(): Color = UIManager.getColor("ValidationTooltip.warningBackground") ?: Color(0xF5E6C0)
    }
  }
}
