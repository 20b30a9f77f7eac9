// Stand-in for the host's panel component (a Swing panel that returns itself from its setters).
package com.intellij.ui.components

import java.awt.FlowLayout
import java.awt.LayoutManager
import javax.swing.JPanel

open class JBPanel<T : JBPanel<T>>(layout: LayoutManager? = FlowLayout()) : JPanel(layout)
