// Stand-in for the host's protocol model of a link: its text, the URL the client opens (if any), and the click the client reports.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeLink : BeControl() {
  val text: Property<String> = Property("")
  val url: Property<String?> = Property(null)
  val clicked: Signal<Unit> = Signal()
}
