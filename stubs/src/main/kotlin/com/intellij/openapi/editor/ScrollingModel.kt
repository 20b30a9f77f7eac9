// Stand-in for the host's scrolling of an editor: the part of the content its viewport shows.
package com.intellij.openapi.editor

import java.awt.Rectangle
import javax.swing.JScrollPane

class ScrollingModel(private val scrollPane: JScrollPane) {
  val visibleArea: Rectangle get() = scrollPane.viewport.viewRect
}
