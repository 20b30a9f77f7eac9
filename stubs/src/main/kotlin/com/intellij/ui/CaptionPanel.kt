// Stand-in for the host's popup caption panel.
package com.intellij.ui

import java.awt.BorderLayout
import javax.swing.JPanel

open class CaptionPanel : JPanel(BorderLayout())
