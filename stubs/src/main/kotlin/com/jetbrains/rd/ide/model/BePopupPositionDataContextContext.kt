// Stand-in for the host's protocol model of where the client shows a popup: where the client's data context says.
package com.jetbrains.rd.ide.model

class BePopupPositionDataContextContext : BePopupPositionContext() {
  override fun toString(): String = "BePopupPositionDataContextContext"
}
