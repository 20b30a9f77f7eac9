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

  @JvmStatic fun emptyInsets(): JBInsets = JBInsets(0, 0, 0, 0)
  @JvmStatic fun insets(top: Int, left: Int, bottom: Int, right: Int): JBInsets = JBInsets(scale(top), scale(left), scale(bottom), scale(right))
  @JvmStatic fun insetsTop(top: Int): JBInsets = insets(top, 0, 0, 0)
  @JvmStatic fun insetsBottom(bottom: Int): JBInsets = insets(0, 0, bottom, 0)

  object Fonts {
    @JvmStatic fun label(): JBFont = JBFont.regular()
    @JvmStatic fun smallFont(): JBFont = JBFont.small()
  }

  object Borders {
    @JvmStatic fun emptyTop(top: Int): JBEmptyBorder = JBEmptyBorder(top, 0, 0, 0)
    @JvmStatic fun emptyRight(right: Int): JBEmptyBorder = JBEmptyBorder(0, 0, 0, right)
    @JvmStatic fun empty(): JBEmptyBorder = JBEmptyBorder(0)
    @JvmStatic fun empty(offset: Int): JBEmptyBorder = JBEmptyBorder(offset)
    @JvmStatic fun empty(vertical: Int, horizontal: Int): JBEmptyBorder = JBEmptyBorder(vertical, horizontal, vertical, horizontal)
    @JvmStatic fun empty(top: Int, left: Int, bottom: Int, right: Int): JBEmptyBorder = JBEmptyBorder(top, left, bottom, right)
    @JvmStatic fun empty(insets: java.awt.Insets): JBEmptyBorder = JBEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)
    /**
     * This stub draws an unscaled one-pixel line on every side, while the host scales that width;
     * the five-argument form below does scale its widths.
     */
    @JvmStatic fun customLine(color: Color): javax.swing.border.Border = javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, color)
    @JvmStatic fun customLine(color: Color, top: Int, left: Int, bottom: Int, right: Int): javax.swing.border.Border =
      javax.swing.BorderFactory.createMatteBorder(scale(top), scale(left), scale(bottom), scale(right), color)
    @JvmStatic fun compound(outside: javax.swing.border.Border?, inside: javax.swing.border.Border?): javax.swing.border.Border =
      javax.swing.BorderFactory.createCompoundBorder(outside, inside)
  }

  object CurrentTheme {
    object LicenseDialog {
      @JvmStatic fun getSeparatorColor(): Color = UIManager.getColor("Separator.foreground") ?: Color(0xD1, 0xD1, 0xD1)
      object LicenseList {
        @JvmStatic fun getLicenseDetailsColor(): Color = UIManager.getColor("Label.infoForeground") ?: Color(0x78, 0x78, 0x78)
        @JvmStatic fun getLicenseIdColor(): Color = getLicenseDetailsColor()
        @JvmStatic fun getSeparatorColor(): Color = LicenseDialog.getSeparatorColor()
      }
      object LicenseServer {
        @JvmStatic fun getSeparatorColor(): Color = LicenseDialog.getSeparatorColor()
      }
    }
    object MainToolbar {
      object Dropdown {
        @JvmStatic fun borderInsets(): java.awt.Insets = UIManager.getInsets("MainToolbar.Dropdown.borderInsets") ?: java.awt.Insets(scale(3), scale(5), scale(3), scale(3))
      }

      object Button {
        /** The arc of a hovered button's corners. */
        @JvmStatic fun hoverArc(): JBValue = JBValue(UIManager.getInt("MainToolbar.Button.hoverArc").takeIf { it > 0 } ?: 8)
      }
    }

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
