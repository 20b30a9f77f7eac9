// Stand-in for the host's protocol model of UI mirroring (lux): the client's screen a mirrored window is on: its bounds and scale.
package com.jetbrains.rd.ide.model

data class LxGraphicsConfiguration(val screenId: Int, val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)
