// Stand-in for the host's protocol model of UI mirroring (lux): a point in screen coordinates.
package com.jetbrains.rd.ide.model

data class LxPoint(val x: Int, val y: Int)
