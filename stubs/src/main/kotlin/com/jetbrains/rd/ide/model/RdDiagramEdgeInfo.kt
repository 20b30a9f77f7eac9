// Stand-in for the host's protocol model of a type dependency diagram: what the backend tells about an edge, the members of its
// source through which it depends on its target.
package com.jetbrains.rd.ide.model

data class RdDiagramEdgeInfo(
  val source: RdDiagramTypeRef,
  val target: RdDiagramTypeRef,
  val dependencyType: RdDiagramDependencyType,
  val members: List<String>,
)
