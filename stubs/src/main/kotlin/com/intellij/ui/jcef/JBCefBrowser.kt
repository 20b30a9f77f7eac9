// Stand-in for the host's embedded browser component: its Swing panel only (no browser engine).
package com.intellij.ui.jcef

import java.awt.BorderLayout
import javax.swing.JPanel

open class JBCefBrowser {
  val component: MyPanel = MyPanel()

  class MyPanel : JPanel(BorderLayout())
}
