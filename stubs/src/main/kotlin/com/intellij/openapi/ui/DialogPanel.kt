// Stand-in for the host's dialog panel: the Swing panel a UI DSL builder fills.
package com.intellij.openapi.ui

import java.awt.LayoutManager
import javax.swing.BoxLayout
import javax.swing.JPanel

open class DialogPanel(layout: LayoutManager? = null) : JPanel() {
  init {
    setLayout(layout ?: BoxLayout(this, BoxLayout.Y_AXIS))
  }
}
