// Stand-in for the host's graph library: the hierarchic layouter; each node in the layer of its longest path from a source, layers stacked top to bottom, straight edges. It lays out acyclic graphs only.
package com.intellij.openapi.graph.layout.hierarchic

import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.base.Node
import com.intellij.openapi.graph.layout.Layouter

class HierarchicLayouter(private val gap: Double = 40.0) : Layouter {
  override fun canLayout(graph: Graph): Boolean = layers(graph) != null

  /** The layer of each node, or null when the graph has a cycle. */
  private fun layers(graph: Graph): Map<Node, Int>? {
    val layer = HashMap<Node, Int>()
    val remaining = graph.nodes().associateWith { n -> graph.edges().count { it.target() === n && it.source() !== n } }.toMutableMap()
    var ready = remaining.filterValues { it == 0 }.keys.toMutableList()
    while (ready.isNotEmpty()) {
      val next = ArrayList<Node>()
      for (node in ready) {
        remaining.remove(node)
        for (edge in graph.edges().filter { it.source() === node && it.target() !== node }) {
          val target = edge.target()
          layer[target] = maxOf(layer[target] ?: 0, (layer[node] ?: 0) + 1)
          remaining[target] = remaining.getValue(target) - 1
          if (remaining[target] == 0) next.add(target)
        }
        layer.putIfAbsent(node, 0)
      }
      ready = next
    }
    return if (remaining.isEmpty()) layer else null
  }

  override fun doLayout(graph: Graph) {
    val layers = checkNotNull(layers(graph)) { "the graph has a cycle" }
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
