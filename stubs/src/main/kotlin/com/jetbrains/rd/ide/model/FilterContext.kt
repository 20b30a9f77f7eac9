// Stand-in for the host's protocol model of console filters: console text to run filters of a kind on.
package com.jetbrains.rd.ide.model

data class FilterContext(val text: String, val filterKind: FilterKind)
