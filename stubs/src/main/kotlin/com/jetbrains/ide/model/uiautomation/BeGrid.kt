// Stand-in for the host's protocol model of a grid: controls in rows (a vertical grid) or columns.
package com.jetbrains.ide.model.uiautomation

class BeGrid(val items: List<BeControl>, val vertical: Boolean) : BeControl() {
  /** The control that replaces the grid's items when set. */
  val element: com.jetbrains.rd.util.reactive.Property<BeControl?> = com.jetbrains.rd.util.reactive.Property(null)
  override val children: List<BeControl> get() = element.value?.let { listOf(it) } ?: items
}
