// Stand-in for the host's protocol model of a grid: controls in rows (a vertical grid) or columns.
package com.jetbrains.ide.model.uiautomation

class BeGrid(val items: List<BeControl>, val vertical: Boolean) : BeControl() {
  override val children: List<BeControl> get() = items
}
