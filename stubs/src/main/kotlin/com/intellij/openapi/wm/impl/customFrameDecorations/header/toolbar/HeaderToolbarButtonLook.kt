// Stand-in for the host's main toolbar look: the background of a hovered or pushed header button, from the look and feel.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import java.awt.Color
import javax.swing.JComponent
import javax.swing.UIManager

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.PUSHED -> UIManager.getColor("MainToolbar.Dropdown.pressedBackground") ?: Color(0x3C, 0x3F, 0x41)
  ActionButtonComponent.POPPED -> UIManager.getColor("MainToolbar.Dropdown.hoverBackground") ?: Color(0x4E, 0x51, 0x57)
  else -> null
}
