// Stand-in for the host's protocol model of a type dependency diagram: an edge, the dependencies of one kind of its source on its target,
// weighted by their number.
package com.jetbrains.rd.ide.model

data class RdDiagramDependencyEdge(
  val source: RdDiagramClrNode,
  val target: RdDiagramClrNode,
  val dependencyType: RdDiagramDependencyType,
  val weight: Int,
)
