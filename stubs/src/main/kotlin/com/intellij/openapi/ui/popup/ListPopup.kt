// Stand-in for the host's list popup: shown, it prints its title and the texts of its items to standard output (no window is opened).
package com.intellij.openapi.ui.popup

import com.intellij.ui.awt.RelativePoint

class ListPopup(val title: String?, val items: List<String>) {
  fun show(point: RelativePoint) = println("popup ${title ?: ""}: ${items.joinToString(", ")}")
}
