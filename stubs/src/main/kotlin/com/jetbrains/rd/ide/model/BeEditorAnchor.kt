// Stand-in for the host's protocol model of a place in an editor's text a popup is anchored at.
package com.jetbrains.rd.ide.model

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)
