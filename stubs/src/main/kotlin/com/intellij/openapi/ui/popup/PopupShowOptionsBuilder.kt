// Stand-in for the host's popup show options builder.
package com.intellij.openapi.ui.popup

import java.awt.Component

class PopupShowOptionsBuilder(private val owner: Component) {
  private var ownerAnchor: PopupAnchor? = null
  private var popupAnchor: PopupAnchor = PopupAnchor.TopLeft
  private var screenX = 0
  private var screenY = 0

  fun withOwnerAnchor(anchor: PopupAnchor): PopupShowOptionsBuilder = apply { ownerAnchor = anchor }
  fun withPopupAnchor(anchor: PopupAnchor): PopupShowOptionsBuilder = apply { popupAnchor = anchor }
  fun withScreenXY(x: Int, y: Int): PopupShowOptionsBuilder = apply { screenX = x; screenY = y }

  fun build(): PopupShowOptions = PopupShowOptions(owner, ownerAnchor, popupAnchor, screenX, screenY)
}
