package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import java.awt.Color
import javax.swing.JComponent

/** How a balloon is shown to a client: its content, title and colours. */
class RdBalloonSettings(val content: JComponent, var title: String?, val borderColor: Color, val fillColor: Color) {
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, encodeBorderColor(borderColor), encodeFillColor(fillColor))
}
