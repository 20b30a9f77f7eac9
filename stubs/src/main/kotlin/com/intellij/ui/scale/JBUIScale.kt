// Stand-in for the host's UI scale: sizes are scaled by the user scale factor (system property ide.ui.scale, 1 unless set).
package com.intellij.ui.scale

object JBUIScale {
  @JvmStatic fun scale(value: Float): Float = value * (System.getProperty("ide.ui.scale")?.toFloatOrNull() ?: 1f)

  @JvmStatic fun scale(value: Int): Int = Math.round(scale(value.toFloat()))
}
