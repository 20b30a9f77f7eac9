package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A port of one client forwarded to the backend, preferably on [PerClientTcpForwardingConfigurationImpl.Attributes.preferredPortNumber] here. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientTcpForwardingConfigurationImpl.Attributes) :
  PortConfiguration.PerClientTcpForwarding(PortDirectionType.REVERSED)
