// Stand-in for the host's diagram layout service: the layouters a diagram may use.
package com.intellij.openapi.graph.services

import com.intellij.openapi.graph.layout.GroupLayouter
import com.intellij.openapi.graph.layout.Layouter
import com.intellij.openapi.graph.layout.hierarchic.HierarchicLayouter

class GraphLayoutService {
  val groupLayouter: Layouter get() = GroupLayouter()
  val hierarchicLayouter: Layouter get() = HierarchicLayouter()

  companion object {
    private val instance = GraphLayoutService()
    @JvmStatic fun getInstance(): GraphLayoutService = instance
  }
}
