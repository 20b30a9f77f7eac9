// Stand-in for the host's splitter: two components side by side (or one above the other) with a proportion.
package com.intellij.ui

import javax.swing.JComponent
import javax.swing.JSplitPane

open class JBSplitter(vertical: Boolean = false, var proportion: Float = 0.5f) :
  JSplitPane(if (vertical) VERTICAL_SPLIT else HORIZONTAL_SPLIT) {
  fun setFirstComponent(component: JComponent?) { leftComponent = component }
  fun setSecondComponent(component: JComponent?) { rightComponent = component }
}
