// Stand-in for the runtime's extra API: font metrics as text is measured with a font render context.
package com.jetbrains

import java.awt.Font
import java.awt.font.FontRenderContext

object JBR {
  /** A font and the render context it is measured with. */
  class Metrics(val font: Font, val frc: FontRenderContext)

  object FontMetricsAccessor {
    fun getMetrics(font: Font, frc: FontRenderContext): Metrics = Metrics(font, frc)

    /** The advance of [codePoint] drawn with [metrics]. */
    fun codePointWidth(metrics: Metrics, codePoint: Int): Float =
      metrics.font.createGlyphVector(metrics.frc, String(Character.toChars(codePoint))).getGlyphMetrics(0).advance
  }

  @JvmStatic fun getFontMetricsAccessor(): FontMetricsAccessor = FontMetricsAccessor
}
