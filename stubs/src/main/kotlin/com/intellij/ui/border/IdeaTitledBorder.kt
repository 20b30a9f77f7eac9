// Stand-in for the host's titled border: a title, the insets inside it and the insets outside it.
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.TitledBorder

class IdeaTitledBorder(title: String?, val insideInsets: Insets, val outsideInsets: Insets) : TitledBorder(title)
