// Stand-in for the host's protocol model of a type dependency diagram: a type (or one of its members) of a module, to navigate to or to search for.
package com.jetbrains.rd.ide.model

data class RdDiagramTypeRef(val clrFullName: String, val moduleId: String, val typeMemberName: String? = null)
