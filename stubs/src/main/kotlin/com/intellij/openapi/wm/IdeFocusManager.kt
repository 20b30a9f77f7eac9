// Stand-in for the host's focus manager: the focus owner as AWT knows it, and a request to focus the active window's default component.
package com.intellij.openapi.wm

import java.awt.Component
import java.awt.KeyboardFocusManager

open class IdeFocusManager {
  val focusOwner: Component? get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  fun requestDefaultFocus(forced: Boolean) {
    val window = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow ?: return
    window.focusTraversalPolicy?.getDefaultComponent(window)?.requestFocusInWindow()
  }

  companion object {
    private val instance = IdeFocusManager()
    @JvmStatic fun getGlobalInstance(): IdeFocusManager = instance
  }
}
