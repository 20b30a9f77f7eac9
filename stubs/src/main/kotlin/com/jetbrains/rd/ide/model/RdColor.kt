// Stand-in for the host's protocol model of a colour given as ARGB.
package com.jetbrains.rd.ide.model

data class RdColor(val argb: Int) : AbstractColor()
