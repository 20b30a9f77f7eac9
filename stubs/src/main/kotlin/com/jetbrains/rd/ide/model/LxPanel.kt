// Stand-in for the host's protocol model of UI mirroring (lux): one mirrored window: its position, size, visibility and screen
// as both sides see them, the client's input events, and the parts the client shows with its own controls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import java.awt.Component

open class LxPanel(val location: String) {
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val preferredSize: OptProperty<LxSize> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
  val cursor: OptProperty<LxCursor> = OptProperty()
  val graphicsConfiguration: OptProperty<LxGraphicsConfiguration> = OptProperty()
  val events: Signal<LxEvent> = Signal()
  val unprocessedKeyEvents: Signal<LxKeyEvent> = Signal()
  val requestRepaint: RdCall<Unit, Unit> = RdCall()
  val localComponents: com.jetbrains.rd.util.reactive.ViewableMap<LxLocalComponentId, LxLocalComponent> = com.jetbrains.rd.util.reactive.ViewableMap()
  val minimumSize: OptProperty<LxSize> = OptProperty()
  val maximumSize: OptProperty<LxSize> = OptProperty()
  /** What the host draws for the panel: the latest frame. */
  val graphics: OptProperty<java.awt.image.BufferedImage> = OptProperty()
  /** Which side lays the panel out. */
  var layoutSource: LuxLayoutSource = LuxLayoutSource.Backend
  /** The id of the model on the protocol. */
  val rdid: Long = ids.incrementAndGet()
  val focusedComponentPath: Property<List<Component>?> = Property(null)

  override fun toString(): String = "LxPanel($location)"

  private companion object {
    val ids = java.util.concurrent.atomic.AtomicLong()
  }
}
