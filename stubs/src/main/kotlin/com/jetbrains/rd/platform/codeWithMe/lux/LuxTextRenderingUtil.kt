// Stand-in for the host's conversions between AWT text rendering hints and the UI mirroring (lux) protocol models.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxTextAntialiasing
import java.awt.RenderingHints

fun textAntiAliasingHintToLx(hint: Any?): LxTextAntialiasing = when (hint) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT, null -> LxTextAntialiasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> LxTextAntialiasing.Greyscale
  else -> LxTextAntialiasing.Subpixel
}

fun LxTextAntialiasing.toAwtHint(): Any = when (this) {
  LxTextAntialiasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  LxTextAntialiasing.Greyscale -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  LxTextAntialiasing.Subpixel -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
}

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun Boolean.fractionalMetricsAwtHint(): Any =
  if (this) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
