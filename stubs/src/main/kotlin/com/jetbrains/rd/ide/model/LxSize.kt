// Stand-in for the host's protocol model of UI mirroring (lux): a size.
package com.jetbrains.rd.ide.model

data class LxSize(val width: Int, val height: Int)
