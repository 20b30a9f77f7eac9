// Stand-in for the host's graph library: an edge of a diagram, drawn from its source's center through its bends to its target's center.
package com.intellij.openapi.graph.base

import java.awt.geom.Point2D

class Edge internal constructor(private val source: Node, private val target: Node) {
  val bends: MutableList<Point2D.Double> = ArrayList()

  fun source(): Node = source
  fun target(): Node = target

  override fun toString(): String = "$source->$target"
}
