// Stand-in for the host's protocol model of UI mirroring (lux): a part of a mirrored window that the client shows with its own control.
package com.jetbrains.rd.ide.model

abstract class LxLocalComponent {
  /** Where the component stands in the panel. */
  val bounds: com.jetbrains.rd.util.reactive.OptProperty<LxRectangle> = com.jetbrains.rd.util.reactive.OptProperty()
  val visible: com.jetbrains.rd.util.reactive.OptProperty<Boolean> = com.jetbrains.rd.util.reactive.OptProperty()
  /** The component's place in the host's UI, for logs. */
  open val location: String get() = javaClass.simpleName
}
