// Stand-in for the host's protocol model of a type dependency diagram: how often a node's type is used, and by how many types.
package com.jetbrains.rd.ide.model

data class RdDiagramNodeUsagesInfo(val usages: Int, val referencingTypes: Int)
