// Stand-in for the host's protocol model of a client's focus in its editor area.
package com.jetbrains.codeWithMe.model

class RdEditorAreaFocusLocation : RdFocusLocation() {
  override fun toString() = "RdEditorAreaFocusLocation"
}
