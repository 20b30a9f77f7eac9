// Stand-in for the host's protocol model of a text box.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeTextBox : BeControlWithValidationOnProperty() {
  val text: Property<String> = Property("")
}
