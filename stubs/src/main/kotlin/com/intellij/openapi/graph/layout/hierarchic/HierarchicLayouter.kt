// Stand-in for the host's graph library: the hierarchic layouter; each node in the layer of its longest path from a source, layers stacked top to bottom, straight edges. The edges that close a cycle do not decide the layers. It lays out no grouping: a graph whose nodes lie in groups is the group layouter's.
package com.intellij.openapi.graph.layout.hierarchic

import com.intellij.openapi.graph.base.Edge
import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.base.Node
import com.intellij.openapi.graph.layout.GroupLayoutConfigurator
import com.intellij.openapi.graph.layout.Layouter

class HierarchicLayouter(private val gap: Double = 40.0) : Layouter {
  override fun canLayout(graph: Graph): Boolean =
    graph.getDataProvider(GroupLayoutConfigurator.PARENT_NODE_DPKEY).let { parents -> parents == null || graph.nodes().none { parents.getBool(it) } }

  /** The edges that close a cycle: those a depth-first walk from each node in turn finds leading back to a node on its path. */
  private fun cycleEdges(graph: Graph): Set<Edge> {
    val closing = HashSet<Edge>()
    val seen = HashSet<Node>()
    val path = HashSet<Node>()
    fun walk(node: Node) {
      seen.add(node)
      path.add(node)
      for (edge in graph.edges().filter { it.source() === node }) {
        if (edge.target() in path) closing.add(edge) else if (edge.target() !in seen) walk(edge.target())
      }
      path.remove(node)
    }
    graph.nodes().forEach { if (it !in seen) walk(it) }
    return closing
  }

  /** The layer of each node. */
  private fun layers(graph: Graph): Map<Node, Int> {
    val edges = graph.edges() - cycleEdges(graph)
    val layer = HashMap<Node, Int>()
    val remaining = graph.nodes().associateWith { n -> edges.count { it.target() === n } }.toMutableMap()
    var ready = remaining.filterValues { it == 0 }.keys.toMutableList()
    while (ready.isNotEmpty()) {
      val next = ArrayList<Node>()
      for (node in ready) {
        remaining.remove(node)
        for (edge in edges.filter { it.source() === node }) {
          val target = edge.target()
          layer[target] = maxOf(layer[target] ?: 0, (layer[node] ?: 0) + 1)
          remaining[target] = remaining.getValue(target) - 1
          if (remaining[target] == 0) next.add(target)
        }
        layer.putIfAbsent(node, 0)
      }
      ready = next
    }
    return layer
  }

  override fun doLayout(graph: Graph) {
    val layers = layers(graph)
    var y = 0.0
    for ((_, nodes) in graph.nodes().groupBy { layers.getValue(it) }.toSortedMap()) {
      var x = 0.0
      for (node in nodes) {
        node.setLocation(x, y)
        x += node.width + gap
      }
      y += nodes.maxOf { it.height } + gap
    }
    graph.edges().forEach { it.bends.clear() }
  }
}
