// Stand-in for the host's graph library entry point: creates its configurators and layouters.
package com.intellij.openapi.graph

import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.layout.BufferedLayouter
import com.intellij.openapi.graph.layout.GroupLayoutConfigurator
import com.intellij.openapi.graph.layout.Layouter
import com.intellij.openapi.graph.layout.partial.PartialLayouter

/**
 * One shared instance whose factories build this package's own configurator and layouters.
 */
class GraphManager {
  fun createGroupLayoutConfigurator(graph: Graph): GroupLayoutConfigurator = GroupLayoutConfigurator(graph)
  fun createBufferedLayouter(layouter: Layouter): Layouter = BufferedLayouter(layouter)
  fun createPartialLayouter(): PartialLayouter = PartialLayouter()

  companion object {
    private val instance = GraphManager()
    @JvmStatic fun getGraphManager(): GraphManager = instance
  }
}
