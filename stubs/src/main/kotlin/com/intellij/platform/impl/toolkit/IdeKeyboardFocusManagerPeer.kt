// Stand-in for the host's toolkit focus peer: moves the focus to a lightweight component of a window.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.Window
import java.awt.event.FocusEvent

object IdeKeyboardFocusManagerPeer {
  @JvmStatic
  fun deliverFocus(owner: Component?, lightweightChild: Component, window: Window, temporary: Boolean,
                   focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
    if (!focusedWindowChangeAllowed && !window.isFocused) return false
    return lightweightChild.requestFocusInWindow(cause)
  }
}
