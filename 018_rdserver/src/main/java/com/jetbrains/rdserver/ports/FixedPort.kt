package com.jetbrains.rdserver.ports

/** The one port given on the command line. */
data class FixedPort(val port: Int) : PortSpec {
  override val portToBind: Int get() = port
}
