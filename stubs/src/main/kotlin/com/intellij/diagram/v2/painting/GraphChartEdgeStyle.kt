// Stand-in for the host's diagram (v2) edge style: the colour key, line type, target arrow and width an edge is drawn with.
package com.intellij.diagram.v2.painting

import com.intellij.openapi.editor.colors.ColorKey

data class GraphChartEdgeStyle(val lineColorKey: ColorKey?, val lineType: LineType, val targetArrow: Arrow?, val lineWidth: Float) {
  enum class LineType { SOLID, DASHED }

  enum class ArrowType { STANDARD, WHITE_DELTA }

  data class Arrow(val type: ArrowType)
}
