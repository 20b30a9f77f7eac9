// Stand-in for the host's graph library: the partial layouter; it places only the nodes and reroutes only the edges that the graph's
// PARTIAL_NODES_DPKEY and PARTIAL_EDGES_DPKEY providers mark, leaving the rest where they are.
package com.intellij.openapi.graph.layout.partial

import com.intellij.openapi.graph.base.Graph
import java.awt.geom.Point2D

class PartialLayouter(private val gap: Double = 40.0) {
  private var edgeRoutingStrategy: Byte = EDGE_ROUTING_STRATEGY_STRAIGHTLINE

  fun setEdgeRoutingStrategy(strategy: Byte) { edgeRoutingStrategy = strategy }

  fun doPartialLayout(graph: Graph) {
    val partialNodes = graph.getDataProvider(PARTIAL_NODES_DPKEY)
    val partialEdges = graph.getDataProvider(PARTIAL_EDGES_DPKEY)
    val (moved, fixed) = graph.nodes().partition { partialNodes?.getBool(it) == true }
    // A placed node goes right of the fixed nodes, level with the mean of its fixed neighbours.
    var x = (fixed.maxOfOrNull { it.x + it.width } ?: -gap) + gap
    for (node in moved) {
      val neighbours = node.edges().map { if (it.source() === node) it.target() else it.source() }.filter { it in fixed }
      node.setLocation(x, if (neighbours.isEmpty()) 0.0 else neighbours.map { it.y }.average())
      x += node.width + gap
    }
    for (edge in graph.edges()) {
      if (partialEdges?.getBool(edge) != true && edge.source() !in moved && edge.target() !in moved) continue
      edge.bends.clear()
      if (edgeRoutingStrategy == EDGE_ROUTING_STRATEGY_ORTHOGONAL) {
        val s = edge.source()
        val t = edge.target()
        if (s.centerX != t.centerX && s.centerY != t.centerY) {
          val midY = (s.centerY + t.centerY) / 2
          edge.bends.add(Point2D.Double(s.centerX, midY))
          edge.bends.add(Point2D.Double(t.centerX, midY))
        }
      }
    }
  }

  companion object {
    const val PARTIAL_NODES_DPKEY: String = "PartialLayouter.PARTIAL_NODES_DPKEY"
    const val PARTIAL_EDGES_DPKEY: String = "PartialLayouter.PARTIAL_EDGES_DPKEY"
    const val EDGE_ROUTING_STRATEGY_STRAIGHTLINE: Byte = 0
    const val EDGE_ROUTING_STRATEGY_ORTHOGONAL: Byte = 1
  }
}
