// Stand-in for the host's protocol model of a colour taken from the client's theme.
package com.jetbrains.rd.ide.model

data class ThemeColorId(val colorId: ColorId) : AbstractColor()
