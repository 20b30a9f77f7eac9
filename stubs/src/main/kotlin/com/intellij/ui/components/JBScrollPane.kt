// Stand-in for the host's scroll pane: Swing's.
package com.intellij.ui.components

import java.awt.Component
import javax.swing.JScrollPane

/**
 * This stub uses plain Swing scroll bars, unlike the host's own.
 */
open class JBScrollPane(view: Component?, vsbPolicy: Int, hsbPolicy: Int) : JScrollPane(view, vsbPolicy, hsbPolicy) {
  constructor(view: Component?) : this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED)
  constructor() : this(null)
}
