// Stand-in for the host's protocol model of text with attributes (this stand-in keeps the plain text and one foreground colour, RGB).
package com.jetbrains.rd.ide.model

data class RdRichAttributedText(val text: String, val foreground: Int? = null)
