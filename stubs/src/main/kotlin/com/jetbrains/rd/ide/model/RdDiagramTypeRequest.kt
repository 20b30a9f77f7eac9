// Stand-in for the host's protocol model of a type dependency diagram: a request about one node of the diagram opened for the type fqn.
package com.jetbrains.rd.ide.model

data class RdDiagramTypeRequest(val fqn: String, val clrFullName: String)
