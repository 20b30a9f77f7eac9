// Stand-in for the host's result of forwarding a port: the port, or the error that kept it from being forwarded.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult() {
    override fun toString() = "Success(port=${port.targetPortNumber})"
  }

  sealed class Error(val message: String) : PortForwardingResult() {
    override fun toString() = "${javaClass.simpleName}($message)"
  }

  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")
  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("Port $portNumber is out of the valid range $validRange")
  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would forward it in a cycle")
  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding port $portNumber was declined")
}
