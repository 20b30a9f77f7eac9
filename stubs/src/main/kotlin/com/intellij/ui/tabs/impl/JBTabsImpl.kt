// Stand-in for the host's tabs component: the width of the border it draws around its tabs.
package com.intellij.ui.tabs.impl

import com.intellij.util.ui.JBUI
import javax.swing.JPanel

open class JBTabsImpl : JPanel() {
  var borderThickness: Int = JBUI.scale(1)
}
