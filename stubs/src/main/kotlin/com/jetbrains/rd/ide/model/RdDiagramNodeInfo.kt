// Stand-in for the host's protocol model of a type dependency diagram: what the backend tells about a node's type.
package com.jetbrains.rd.ide.model

data class RdDiagramNodeInfo(
  val clrFullName: String,
  val moduleId: String,
  val moduleName: String,
  val kind: RdDiagramClrNodeKind,
  val icon: IconModel?,
  val members: List<String>,
)
