// Stand-in for the host's protocol model of a button: its text and the click the client reports.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeButton : BeControl() {
  val text: Property<String> = Property("")
  val clicked: Signal<Unit> = Signal()
}
