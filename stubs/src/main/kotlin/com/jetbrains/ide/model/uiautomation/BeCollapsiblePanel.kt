// Stand-in for the host's protocol model of a titled panel that the client expands or collapses.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: Property<Boolean> = Property(expanded)
  override val children: List<BeControl> get() = listOf(content)
}
