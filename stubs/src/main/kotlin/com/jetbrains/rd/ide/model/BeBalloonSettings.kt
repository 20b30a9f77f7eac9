// Stand-in for the host's protocol model of how a balloon looks: its title and colours.
package com.jetbrains.rd.ide.model

data class BeBalloonSettings(val title: String?, val borderColor: AbstractColor, val fillColor: AbstractColor)
