// Stand-in for the host's protocol model of where the client shows a popup: at the focused component.
package com.jetbrains.rd.ide.model

class BePopupPositionFocusContext : BePopupPositionContext() {
  override fun toString(): String = "BePopupPositionFocusContext"
}
