// Stand-in for the host's colour conversion to the protocol model.
package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.RdColor
import java.awt.Color

fun Color.toModel(): AbstractColor = RdColor(rgb)
