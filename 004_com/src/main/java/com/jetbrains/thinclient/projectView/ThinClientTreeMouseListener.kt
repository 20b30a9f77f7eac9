package com.jetbrains.thinclient.projectView

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JTree

// A double click in a thin client project view opens the files of the selected nodes, as Enter does.
class ThinClientTreeMouseListener : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    if (e.clickCount == 2) ThinClientEnterHandler.openSelected(e.component as? JTree ?: return)
  }
}
