// Stand-in for the host's protocol model of a type dependency diagram: a node, one type of the solution.
package com.jetbrains.rd.ide.model

data class RdDiagramClrNode(
  val clrFullName: String,
  val name: String,
  val moduleId: String,
  val kind: RdDiagramClrNodeKind,
  val icon: IconModel?,
)
