// Stand-in for the host's protocol model of UI mirroring (lux): a reference to a window that is not mirrored.
package com.jetbrains.rd.ide.model

class LxNonLuxWindowRef : LxWindowRef() {
  override fun toString(): String = "LxNonLuxWindowRef"
}
