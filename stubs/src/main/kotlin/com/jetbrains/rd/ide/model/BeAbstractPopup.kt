// Stand-in for the host's protocol model of a backend popup: its content, title and place, how it ended, and its life on the client
// (loaded, resized; bound while the client has it).
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeAbstractPopup(val content: BeControl, val title: String?, val context: BePopupPositionContext?) : BeControl() {
  @Volatile var isBound: Boolean = false
  val result: Property<DialogResult?> = Property(null)
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()

  override val children: List<BeControl> get() = listOf(content)
}
