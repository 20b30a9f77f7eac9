// Stand-in for the host's protocol model of console filters: a hyperlink the client followed in console text.
package com.jetbrains.rd.ide.model

data class FilterNavigationContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)
