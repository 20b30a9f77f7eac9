// Stand-in for the host's diagram (v2) edge as a chart draws it: one edge, or several edges collapsed into one (between grouped nodes).
package com.intellij.diagram.v2.elements

class GraphChartCollapsedEdge<E>(val edges: List<E>) {
  val isCollapsed: Boolean get() = edges.size > 1

  /** The one edge of an edge that is not collapsed. */
  val single: E get() = edges.single()
}
