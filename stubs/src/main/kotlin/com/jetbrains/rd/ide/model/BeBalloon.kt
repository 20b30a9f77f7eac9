// Stand-in for the host's protocol model of a balloon: its content and look, where it shows, and its layout and hiding on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeBalloon(val content: BeBehaviorControl, val settings: BeBalloonSettings) {
  val context: Property<BePopupPositionContext?> = Property(null)
  val hideWithResult: Signal<Boolean> = Signal()
  val updateLayout: Signal<Unit> = Signal()
}
