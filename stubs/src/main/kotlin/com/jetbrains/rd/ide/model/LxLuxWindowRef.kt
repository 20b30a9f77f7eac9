// Stand-in for the host's protocol model of UI mirroring (lux): a reference to a mirrored window by its lux id.
package com.jetbrains.rd.ide.model

data class LxLuxWindowRef(val luxId: Int) : LxWindowRef()
