// Stand-in for the host's stack of shown popups: a popup is pushed when shown and leaves it when hidden.
package com.intellij.openapi.ui.popup

import java.util.concurrent.CopyOnWriteArrayList

class StackingPopupDispatcher private constructor() {
  val popups: MutableList<JBPopup> = CopyOnWriteArrayList()

  fun onPopupShown(popup: JBPopup) { popups.add(popup) }

  fun onPopupHidden(popup: JBPopup) { popups.remove(popup) }

  companion object {
    private val instance = StackingPopupDispatcher()
    @JvmStatic fun getInstance(): StackingPopupDispatcher = instance
  }
}
