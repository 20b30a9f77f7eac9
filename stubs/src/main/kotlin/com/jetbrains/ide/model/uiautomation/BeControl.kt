// Stand-in for the host's protocol model of a backend-described UI control, shown on the frontend as a Swing view:
// its state as the client shows it (visibility, enabled, focus, tooltip), its ids, border, margin and sizes, the shortcuts and
// double click it reacts to, and the controls it holds.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.CopyOnWriteArrayList

open class BeControl {
  val visible: Property<ControlVisibility> = Property(ControlVisibility.Visible)
  val enabled: Property<Boolean> = Property(true)
  val focusable: Property<Boolean> = Property(false)
  val tooltip: Property<String?> = Property(null)
  val controlId: Property<String> = Property("")
  val dataId: OptProperty<Int> = OptProperty()
  val border: Property<BeBorder?> = Property(null)
  val margin: Property<BeMargin?> = Property(null)
  val preferredSize: Property<BeControlSize?> = Property(null)
  val minSize: Property<BeControlSize?> = Property(null)
  val maxSize: Property<BeControlSize?> = Property(null)
  val customShortcuts: MutableList<BeCustomShortcut> = CopyOnWriteArrayList()
  val doubleClick: Signal<Unit> = Signal()

  /** The controls this control holds (none for a plain control). */
  open val children: List<BeControl> get() = emptyList()
}
