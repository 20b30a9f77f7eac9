// Stand-in for the host's port forwarding configurations: a URL the host exposes, or a TCP forwarding (global, or per client in one direction).
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortConfiguration {
  open class UrlExposure(val exposedUrl: String) : PortConfiguration()

  open class TcpForwarding(val type: PortDirectionType) : PortConfiguration()

  /** A TCP forwarding made for one client only. */
  open class PerClientTcpForwarding(type: PortDirectionType) : TcpForwarding(type)
}
