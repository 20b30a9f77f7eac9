// Stand-in for the host's graph library: a node of a diagram, with its box (top-left x, y, width, height) and the group node it lies in.
package com.intellij.openapi.graph.base

class Node internal constructor(val graph: Graph, val index: Int) {
  var x: Double = 0.0
  var y: Double = 0.0
  var width: Double = 80.0
  var height: Double = 30.0
  var group: Node? = null

  val centerX: Double get() = x + width / 2
  val centerY: Double get() = y + height / 2

  fun setLocation(x: Double, y: Double) { this.x = x; this.y = y }

  /** Every edge at this node, outgoing first. */
  fun edges(): List<Edge> = graph.edges().filter { it.source() === this } + graph.edges().filter { it.target() === this && it.source() !== this }

  override fun toString(): String = "n$index"
}
