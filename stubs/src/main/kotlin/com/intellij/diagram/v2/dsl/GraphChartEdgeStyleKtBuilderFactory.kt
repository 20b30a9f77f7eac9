// Stand-in for the host's diagram (v2) edge style builder.
package com.intellij.diagram.v2.dsl

import com.intellij.diagram.v2.painting.GraphChartEdgeStyle
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.Arrow
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.ArrowType
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.LineType
import com.intellij.openapi.editor.colors.ColorKey

class GraphChartEdgeStyleKtBuilderFactory {
  class Builder {
    var lineColorKey: ColorKey? = null
    var lineType: LineType = LineType.SOLID
    var targetArrow: Arrow? = null
    var lineWidth: Float = 1f

    fun arrow(type: ArrowType): Arrow = Arrow(type)
  }

  fun edgeStyle(init: Builder.() -> Unit): GraphChartEdgeStyle =
    Builder().apply(init).run { GraphChartEdgeStyle(lineColorKey, lineType, targetArrow, lineWidth) }

  companion object {
    private val instance = GraphChartEdgeStyleKtBuilderFactory()
    @JvmStatic fun getInstance(): GraphChartEdgeStyleKtBuilderFactory = instance
  }
}
