// Stand-in for the host's remote control protocol model: what font metrics were measured for.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.LxTextAntialiasing

data class FontMetricsKey(
  val fontType: FontType,
  val monitorScale: Float,
  val antiAliasing: LxTextAntialiasing,
  val fractionalMetrics: Boolean,
  val fontSize: Float,
  val style: Int,
)
