// Stand-in for the host's protocol model of a check box: its text and whether it is checked.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeCheckbox : BeAbstractText() {
  val text: Property<String> = Property("")
  val isChecked: Property<Boolean> = Property(false)
}
