// Stand-in for the host's protocol model of a combo box: its items and the selected one.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.CopyOnWriteArrayList

class BeComboBox(val title: String) : BeControlWithValidationOnProperty() {
  val items: MutableList<BeControl> = CopyOnWriteArrayList()
  val selected: Property<BeControl?> = Property(null)

  override val children: List<BeControl> get() = items.toList()
}
