// Stand-in for the host's protocol model of an editable combo box: its editor, the values offered and the selected index.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.CopyOnWriteArrayList

class BeEditorComboBox(val editor: BeControl) : BeControlWithValidationOnProperty() {
  val values: MutableList<BeControl> = CopyOnWriteArrayList()
  val selectedIndex: Property<Int> = Property(-1)

  override val children: List<BeControl> get() = listOf(editor) + values
}
