// Stand-in for the host's protocol model of UI mirroring (lux): a rectangle in a panel's coordinates.
package com.jetbrains.rd.ide.model

data class LxRectangle(val x: Int, val y: Int, val width: Int, val height: Int)
