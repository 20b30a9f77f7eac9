// Stand-in for the host's protocol model of one type dependency diagram, as the backend builds it: the type it was opened for, its nodes and edges.
package com.jetbrains.rd.ide.model

class RdTypeDependencyDiagramModel(
  val fqn: String,
  val nodes: List<RdDiagramClrNode>,
  val edges: List<RdDiagramDependencyEdge>,
)
