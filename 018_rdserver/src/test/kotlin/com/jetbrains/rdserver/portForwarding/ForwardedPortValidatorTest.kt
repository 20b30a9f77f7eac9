/*
 * Checks ForwardedPortValidator and ForwardedPortsFilter on ports built with either a direct or a
 * reversed TCP configuration. The validator must accept a new port in range. It must refuse a port
 * number that is already forwarded, whether direct or reversed, and refuse numbers outside the
 * valid range. The filters must pick the ports that belong to one backend or client port number,
 * keeping the input order.
 */
package com.jetbrains.rdserver.portForwarding

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortValidator
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ForwardedPortValidatorTest {
  /**
   * Unless given, the counterpart defaults to the port's own number; reversed chooses the reversed
   * configuration.
   */
  private fun port(number: Int, reversed: Boolean = false, counterpart: Int? = number): ForwardedPortImpl {
    val attributes = PerClientTcpForwardingConfigurationImpl.Attributes(number)
    val configuration = if (reversed) PerClientTcpReversedForwardingConfigurationImpl(attributes) else PerClientTcpForwardingConfigurationImpl(attributes)
    return ForwardedPortImpl.create(number, emptySet(), configuration, PortPresentation()).also { it.counterpartPortNumber = counterpart }
  }

  @Test fun `a new port is forwarded, the same port again and one out of range are refused`() {
    val forwarded = listOf<ForwardedPort>(port(8080), port(3000, reversed = true))
    // 8081 is in range and not yet forwarded, so the null result means the port is accepted.
    assertNull(ForwardedPortValidator.validatePort(forwarded, port(8081)))
    assertInstanceOf(PortForwardingResult.PortAlreadyForwarded::class.java, ForwardedPortValidator.validatePort(forwarded, port(8080)))
    // The reversed port 3000 is refused like a direct one, so reversed ports count as already
    // forwarded too.
    assertInstanceOf(PortForwardingResult.PortAlreadyForwarded::class.java, ForwardedPortValidator.validatePort(forwarded, port(3000, reversed = true)))
    // 70000 lies above the highest TCP port, 65535.
    assertInstanceOf(PortForwardingResult.PortOutOfValidRange::class.java, ForwardedPortValidator.validatePort(forwarded, port(70000)))
    // 0 is refused as well, so the valid range starts above zero.
    assertInstanceOf(PortForwardingResult.PortOutOfValidRange::class.java, ForwardedPortValidator.validatePortInRange(0))
  }

  /**
   * The three ports are chained. Direct 8080 goes to client 9000, reversed 5000 has counterpart
   * 8080, and reversed 9000 has counterpart 5000.
   */
  @Test fun `the backend side of a port holds the direct ports to it and the reversed ports from it`() {
    val direct = port(8080, counterpart = 9000)
    val reversed = port(5000, reversed = true, counterpart = 8080)
    val clientPort = port(9000, reversed = true, counterpart = 5000)
    val ports = listOf(direct, reversed, clientPort)
    // For backend port 8080 the filter must return the direct port numbered 8080 and the reversed
    // port whose counterpart is 8080.
    assertEquals(listOf(direct, reversed), ForwardedPortsFilter.filterBackendForwardedPorts(ports, 8080))
    // For client port 9000 the filter must return the direct port whose counterpart is 9000 and
    // the reversed port numbered 9000.
    assertEquals(listOf(direct, clientPort), ForwardedPortsFilter.filterFrontendForwardedPorts(ports, 9000))
  }
}
