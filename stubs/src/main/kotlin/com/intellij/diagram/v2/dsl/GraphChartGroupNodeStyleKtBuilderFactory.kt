// Stand-in for the host's diagram (v2) group node style builder.
package com.intellij.diagram.v2.dsl

import com.intellij.diagram.v2.painting.GraphChartGroupNodeStyle
import java.awt.Color

class GraphChartGroupNodeStyleKtBuilderFactory {
  class Builder {
    var fillColor: Color? = null
  }

  fun groupNodeStyle(init: Builder.() -> Unit): GraphChartGroupNodeStyle = GraphChartGroupNodeStyle(Builder().apply(init).fillColor)

  companion object {
    private val instance = GraphChartGroupNodeStyleKtBuilderFactory()
    @JvmStatic fun getInstance(): GraphChartGroupNodeStyleKtBuilderFactory = instance
  }
}
