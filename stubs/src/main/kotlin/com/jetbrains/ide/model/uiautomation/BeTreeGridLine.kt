// Stand-in for the host's protocol model of a line of a tree grid: its cells' control, the lines under it and whether it is selected.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.CopyOnWriteArrayList

class BeTreeGridLine(val content: BeControl?) : BeControl() {
  val lines: MutableList<BeTreeGridLine> = CopyOnWriteArrayList()
  val isSelected: Property<Boolean> = Property(false)

  override val children: List<BeControl> get() = listOfNotNull(content) + lines
}
