package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A port of the backend forwarded to one client, preferably on [Attributes.preferredPortNumber] there. */
class PerClientTcpForwardingConfigurationImpl(val attributes: Attributes) : PortConfiguration.PerClientTcpForwarding(PortDirectionType.DIRECT) {
  class Attributes(val preferredPortNumber: Int)
}
