// Stand-in for the host's UI helpers: sizes in the user scale, and the current theme's colors (read from the look and feel, with a fixed default where it has none).
package com.intellij.util.ui

import com.intellij.ui.scale.JBUIScale
import java.awt.Color
import javax.swing.UIManager

object JBUI {
  @JvmStatic fun scale(value: Int): Int = JBUIScale.scale(value)

  object Panels {
    @JvmStatic fun simplePanel(component: java.awt.Component): javax.swing.JPanel =
      javax.swing.JPanel(java.awt.BorderLayout()).apply { add(component, java.awt.BorderLayout.CENTER) }
  }

  object CurrentTheme {
    object Tooltip {
      @JvmStatic fun borderColor(): java.awt.Color = UIManager.getColor("ToolTip.borderColor") ?: java.awt.Color(0xC9, 0xCC, 0xD6)
    }

    object StatusBar {
      object Widget {
        /** The names the status bar gives its widgets' borders. */
        @JvmStatic fun borderName(): String = "StatusBar.Widget.border"
        @JvmStatic fun iconBorderName(): String = "StatusBar.Widget.iconBorder"
      }
    }

    object Validator {
      @JvmStatic fun warningBackgroundColor(): Color = UIManager.getColor("ValidationTooltip.warningBackground") ?: Color(0xF5E6C0)
    }
  }
}
