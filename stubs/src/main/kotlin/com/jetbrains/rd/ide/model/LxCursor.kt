// Stand-in for the host's protocol model of UI mirroring (lux): a mouse cursor by its AWT type.
package com.jetbrains.rd.ide.model

data class LxCursor(val type: Int)
