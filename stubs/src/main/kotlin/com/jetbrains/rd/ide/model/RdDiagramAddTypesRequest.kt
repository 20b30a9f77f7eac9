// Stand-in for the host's protocol model of a type dependency diagram: types to add to the diagram opened for the type fqn, by their project model element ids.
package com.jetbrains.rd.ide.model

data class RdDiagramAddTypesRequest(val fqn: String, val projectModelElementIds: List<Int>)
