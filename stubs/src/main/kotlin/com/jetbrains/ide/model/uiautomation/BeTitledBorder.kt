// Stand-in for the host's protocol model of a titled border: its title, the title's indent, and the margin outside.
package com.jetbrains.ide.model.uiautomation

data class BeTitledBorder(val title: String?, val indent: Int, val outsideMargin: BeMargin) : BeBorder()
