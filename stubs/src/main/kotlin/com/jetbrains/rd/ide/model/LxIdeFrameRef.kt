// Stand-in for the host's protocol model of UI mirroring (lux): a reference to the IDE frame.
package com.jetbrains.rd.ide.model

class LxIdeFrameRef : LxWindowRef() {
  override fun toString(): String = "LxIdeFrameRef"
}
