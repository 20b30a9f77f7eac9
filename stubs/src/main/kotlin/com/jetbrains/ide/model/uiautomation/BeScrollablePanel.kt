// Stand-in for the host's protocol model of a panel that scrolls its one control.
package com.jetbrains.ide.model.uiautomation

class BeScrollablePanel(val content: BeControl, val scrollbarPolicy: BeScrollbarPolicy) : BeControl() {
  override val children: List<BeControl> get() = listOf(content)
}
