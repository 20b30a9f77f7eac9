// Stand-in for the host's protocol model of a type dependency diagram: a change of what the diagram opened for the type fqn shows;
// the grouping (by its index), the transitive dependencies, or the dependencies of one type.
package com.jetbrains.rd.ide.model

data class RdDiagramViewRequest(
  val fqn: String,
  val grouping: Int? = null,
  val showTransitive: Boolean? = null,
  val dependencyType: RdDiagramDependencyType? = null,
  val show: Boolean? = null,
)
