// Stand-in for the host's graph library: runs a layouter on the graph as a whole; the diagram is not redrawn until it is done.
package com.intellij.openapi.graph.layout

import com.intellij.openapi.graph.base.Graph

class BufferedLayouter(private val core: Layouter) : Layouter {
  override fun canLayout(graph: Graph): Boolean = core.canLayout(graph)

  override fun doLayout(graph: Graph) = synchronized(graph) { core.doLayout(graph) }
}
