// Stand-in for the host's graph library: the group layouter; each group's members in one row (nodes in no group, or when no grouping is prepared, together in the first), rows stacked top to bottom.
package com.intellij.openapi.graph.layout

import com.intellij.openapi.graph.base.Graph

class GroupLayouter(private val gap: Double = 40.0) : Layouter {
  override fun canLayout(graph: Graph): Boolean = true

  override fun doLayout(graph: Graph) {
    val parents = graph.getDataProvider(GroupLayoutConfigurator.PARENT_NODE_DPKEY)
    val groupNodes = graph.nodes().mapNotNull { it.group }.toSet()
    val rows = graph.nodes().filter { it !in groupNodes }.groupBy { parents?.getInt(it) ?: -1 }.toSortedMap()
    var y = 0.0
    for (row in rows.values) {
      var x = 0.0
      for (node in row) {
        node.setLocation(x, y)
        x += node.width + gap
      }
      y += row.maxOf { it.height } + gap
    }
    graph.edges().forEach { it.bends.clear() }
  }
}
