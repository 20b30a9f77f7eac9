package com.jetbrains.rdserver.portForwarding

/** The settings every port forwarding checks against. */
object PortForwardingConfiguration {
  /** The TCP port numbers a port may be forwarded on. */
  val validPortsRange: IntRange = 1..65535
}
