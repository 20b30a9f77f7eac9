package com.jetbrains.rdserver.ports

/** Which port the backend listens on for clients. */
sealed interface PortSpec {
  /** The port to bind: 0 lets the system choose a free one. */
  val portToBind: Int
}
