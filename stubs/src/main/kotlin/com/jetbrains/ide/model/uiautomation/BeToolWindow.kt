// Stand-in for the host's protocol model of a backend tool window: where and how the client shows it, and its state there.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

class BeToolWindow(
  val title: BeToolWindowTitle,
  val position: BeToolWindowPosition,
  val canCloseContents: Boolean,
  val sideTool: Boolean,
) : BeControl() {
  val state: OptProperty<BeToolWindowState> = OptProperty()
}
