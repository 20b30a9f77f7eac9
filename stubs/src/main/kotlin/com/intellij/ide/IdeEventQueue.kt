// Stand-in for the host's event queue: dispatches an AWT event to the component it is for.
package com.intellij.ide

import java.awt.AWTEvent
import java.awt.Component

class IdeEventQueue private constructor() {
  fun dispatchEvent(e: AWTEvent) {
    (e.source as? Component)?.dispatchEvent(e)
  }

  companion object {
    private val instance = IdeEventQueue()
    @JvmStatic fun getInstance(): IdeEventQueue = instance
  }
}
