package com.intellij.cwm.plugin.common.control.icons.newUi

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color

// A solid line around the user's circle (the followed icon's line is dashed)
class FullSyncIconNewUi(color: Color?, width: Int, private val height: Int) : AbstractLineIcon(color, width) {

  private val borderWidth = JBUIScale.scale(2f)

  override fun getIconHeight(): Int = JBUI.scale(height)

  override val stroke: BasicStroke
    get() = BasicStroke(borderWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
}
