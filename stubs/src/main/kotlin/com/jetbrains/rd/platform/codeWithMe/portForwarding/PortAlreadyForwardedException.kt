// Stand-in for the host's error thrown when a port is forwarded twice; it carries the port already forwarded.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

class PortAlreadyForwardedException(message: String, val forwardedPort: ForwardedPort) : RuntimeException(message)
