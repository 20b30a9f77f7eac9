// Stand-in for the host's protocol model: the id of a project shared between the sides.
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: String)
