/*
 * Validates a forwarded port against the ports already registered and returns a
 * PortForwardingResult for the first problem found, or null when the port is acceptable.
 * validatePort picks the checks by configuration kind. Global and per-client direct ports go
 * through the backend checks, per-client reversed ports through the mirrored frontend checks, and
 * exposed ports only through the range check. Each path runs the range check, then the occupancy
 * check, then the cycle check, and stops at the first failure. The object holds no state beyond
 * its logger.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

internal object ForwardedPortValidator {
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  fun validatePort(ports: List<ForwardedPort>,
                   port: ForwardedPort
  ): PortForwardingResult? {
    val configuration = port.configuration
    // Branches are tried in order, so a configuration matching several flags takes the first one.
    // Any other configuration makes error throw an IllegalStateException instead of returning a
    // result.
    val result: PortForwardingResult? = when {
      configuration.isGlobalForwardedPort -> validateDirectPort(ports, port)
      configuration.isPerClientDirectForwardedPort -> validateDirectPort(ports, port)
      configuration.isPerClientReversedForwardedPort -> validateReversePort(ports, port)
      configuration.isExposedPort -> validateExposedPort(port)
      else -> error("Validation is not supported for port forwarding configuration: ${configuration::class.simpleName}")
    }

    logger.debug { "Validation result=$result" }
    return result
  }

  /**
   * Returns null when the number is inside the configured range. Otherwise the result carries both
   * the rejected number and the range, so a caller can report what would have been accepted.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    if (portNumber !in PortForwardingConfiguration.validPortsRange) {
      return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    return null
  }

  private fun validateDirectPort(ports: List<ForwardedPort>,
                                 forwardedPort: ForwardedPort
  ): PortForwardingResult? {
    // validatePort only sends matching configurations here, so this require fails only on a direct
    // call with another kind. It then throws IllegalArgumentException.
    require(forwardedPort.configuration.isGlobalForwardedPort || forwardedPort.configuration.isPerClientDirectForwardedPort) {
      "Supported only for global and per client direct port forwardings, configuration=${forwardedPort.configuration.javaClass.simpleName}"
    }

    val targetPortNumber = forwardedPort.targetPortNumber
    val validatePortInRange = validatePortInRange(targetPortNumber)
    if (validatePortInRange != null) {
      return validatePortInRange
    }

    // Occupancy is checked before cycles. A port that is both already forwarded and cyclic
    // therefore reports PortAlreadyForwarded.
    val backendPorts = ForwardedPortsFilter.filterBackendForwardedPorts(ports, targetPortNumber)
    if (backendPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    if (isBackendCyclicForwarding(ports, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  private fun validateReversePort(ports: List<ForwardedPort>,
                                  forwardedPort: ForwardedPort
  ): PortForwardingResult? {
    // Mirrors validateDirectPort. The occupancy check uses the frontend filter, and the cycle
    // check uses isFrontendCyclicForwarding.
    require(forwardedPort.configuration.isPerClientReversedForwardedPort) {
      "Supported only for per client reversed port forwarding, configuration=${forwardedPort.configuration.javaClass.simpleName}"
    }

    val portNumber = forwardedPort.targetPortNumber
    val portInRange = validatePortInRange(portNumber)
    if (portInRange != null) {
      return portInRange
    }

    val frontendPorts = ForwardedPortsFilter.filterFrontendForwardedPorts(ports, portNumber)
    if (frontendPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null
  }

  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isExposedPort) {
      "Unsupported port type, expected ExposedPortForwardingConfiguration, port=${forwardedPort.configuration::class.simpleName}"
    }

    // Exposed ports skip the occupancy and cycle checks entirely, so duplicates are not rejected
    // on this path.
    return validatePortInRange(forwardedPort.targetPortNumber)
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    if (isBackendCyclicForwarding(ports, portNumber)) {
      return true
    }

    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return true
    }

    return false
  }

  // Happens when exists ports forwarded directly on the backend with similar exposed port on the frontend
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // If either filtered list is empty, no pair can form and the method returns false without
    // looping.
    val directPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    if (directPorts.isEmpty()) {
      return false
    }

    val reversedPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, portNumber)
    if (reversedPorts.isEmpty()) {
      return false
    }
    // Every direct and reversed pair is compared, which is quadratic in the list sizes. The method
    // returns true on the first matching pair.
    for (directPort in directPorts) {
      for (reversedPort in reversedPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversedPort)) {
          return true
        }
      }
    }

    return false
  }

  // Happens when exists ports forwarded directly on the frontend with similar exposed port on the backend
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // Filter roles are swapped relative to the backend check: direct ports are matched by
    // counterpart number and reversed ports by target number.
    val directPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    if (directPorts.isEmpty()) {
      return false
    }

    val reversedPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)
    if (reversedPorts.isEmpty()) {
      return false
    }
    // The loop nesting is inverted relative to the backend check. The result is the same, because
    // any single matching pair returns true.
    for (reversedPort in reversedPorts) {
      for (directForward in directPorts) {
        if (isPortsCauseCyclicForwarding(directForward, reversedPort)) {
          return true
        }
      }
    }

    return false
  }

  private fun isPortsCauseCyclicForwarding(
    directPort: ForwardedPort,
    reversePort: ForwardedPort
  ): Boolean {
    // A pair counts as cyclic only when both numbers agree. For example, direct 8080/9000 and
    // reversed 8080/9000 match, while 8080/9001 does not.
    if (directPort.targetPortNumber != reversePort.targetPortNumber) {
      return false
    }
    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }
}
