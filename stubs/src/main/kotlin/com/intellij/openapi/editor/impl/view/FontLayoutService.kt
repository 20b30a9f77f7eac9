// Stand-in for the host's font layout service: the widths and heights text is laid out with; the host may replace the instance.
package com.intellij.openapi.editor.impl.view

import java.awt.FontMetrics

/**
 * Measures text through a replaceable instance; the default reads straight from the given
 * FontMetrics, and setInstance(null) restores it.
 */
abstract class FontLayoutService {
  abstract fun charWidth(fontMetrics: FontMetrics, c: Char): Int
  abstract fun stringWidth(fontMetrics: FontMetrics, str: String): Int
  abstract fun getHeight(fontMetrics: FontMetrics): Int
  abstract fun getAscent(fontMetrics: FontMetrics): Int
  abstract fun getDescent(fontMetrics: FontMetrics): Int

  private class Default : FontLayoutService() {
    override fun charWidth(fontMetrics: FontMetrics, c: Char): Int = fontMetrics.charWidth(c)
    override fun stringWidth(fontMetrics: FontMetrics, str: String): Int = fontMetrics.stringWidth(str)
    override fun getHeight(fontMetrics: FontMetrics): Int = fontMetrics.height
    override fun getAscent(fontMetrics: FontMetrics): Int = fontMetrics.ascent
    override fun getDescent(fontMetrics: FontMetrics): Int = fontMetrics.descent
  }

  companion object {
    @Volatile private var instance: FontLayoutService = Default()
    @JvmStatic fun getInstance(): FontLayoutService = instance
    @JvmStatic fun setInstance(service: FontLayoutService?) { instance = service ?: Default() }
  }
}
