// Stand-in for the host's protocol model of a type dependency diagram: a request about one edge of the diagram opened for the type fqn.
package com.jetbrains.rd.ide.model

data class RdDiagramEdgeRequest(
  val fqn: String,
  val sourceClrFullName: String,
  val targetClrFullName: String,
  val dependencyType: RdDiagramDependencyType,
)
