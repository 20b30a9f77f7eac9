// Stand-in for the host's extended window manager: finds a visible frame to parent windows to (a new one when none shows).
package com.intellij.openapi.wm.ex

import com.intellij.openapi.wm.WindowManager
import java.awt.Frame
import javax.swing.JFrame

class WindowManagerEx : WindowManager() {
  fun findVisibleFrame(): JFrame = Frame.getFrames().filterIsInstance<JFrame>().firstOrNull { it.isVisible } ?: JFrame()

  companion object {
    private val instance = WindowManagerEx()
    @JvmStatic fun getInstanceEx(): WindowManagerEx = instance
  }
}
