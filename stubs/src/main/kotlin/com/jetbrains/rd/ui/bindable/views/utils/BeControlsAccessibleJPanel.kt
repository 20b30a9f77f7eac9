// Stand-in for the host's panel that shows backend controls (BeControl) with their accessibility.
package com.jetbrains.rd.ui.bindable.views.utils

import java.awt.BorderLayout
import java.awt.LayoutManager
import javax.swing.JPanel

open class BeControlsAccessibleJPanel(layout: LayoutManager = BorderLayout()) : JPanel(layout)
