// Stand-in for the host's wrapping flow layout: a flow layout whose preferred size wraps the components into rows as wide as the container.
package com.intellij.util.ui

import java.awt.Container
import java.awt.Dimension
import java.awt.FlowLayout

class WrapLayout(align: Int) : FlowLayout(align) {
  override fun preferredLayoutSize(target: Container): Dimension {
    val maxWidth = target.width.takeIf { it > 0 } ?: Int.MAX_VALUE
    var width = 0; var height = 0; var rowWidth = 0; var rowHeight = 0
    for (c in target.components.filter { it.isVisible }) {
      val size = c.preferredSize
      if (rowWidth > 0 && rowWidth + hgap + size.width > maxWidth) {
        width = maxOf(width, rowWidth); height += rowHeight + vgap; rowWidth = 0; rowHeight = 0
      }
      rowWidth += (if (rowWidth > 0) hgap else 0) + size.width
      rowHeight = maxOf(rowHeight, size.height)
    }
    val insets = target.insets
    return Dimension(maxOf(width, rowWidth) + insets.left + insets.right + 2 * hgap, height + rowHeight + insets.top + insets.bottom + 2 * vgap)
  }
}
