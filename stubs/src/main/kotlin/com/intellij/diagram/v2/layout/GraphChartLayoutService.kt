// Stand-in for the host's diagram (v2) layout service: the layouters of the diagram framework's graph.
package com.intellij.diagram.v2.layout

import com.intellij.openapi.graph.layout.Layouter
import com.intellij.openapi.graph.services.GraphLayoutService

class GraphChartLayoutService {
  val hierarchicLayouter: Layouter get() = GraphLayoutService.getInstance().hierarchicLayouter

  companion object {
    private val instance = GraphChartLayoutService()
    @JvmStatic fun getInstance(): GraphChartLayoutService = instance
  }
}
