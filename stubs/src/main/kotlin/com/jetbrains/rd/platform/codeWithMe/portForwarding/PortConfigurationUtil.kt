// Stand-in for the host's port configuration predicates; callers use each as a function of the configuration, as a property and as a method.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.UrlExposure

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration !is PortConfiguration.PerClientTcpForwarding &&
  configuration.type == PortDirectionType.DIRECT

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.PerClientTcpForwarding && configuration.type == PortDirectionType.DIRECT

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.PerClientTcpForwarding && configuration.type == PortDirectionType.REVERSED

val PortConfiguration.isExposedPort: Boolean @JvmName("isExposedPortProperty") get() = isExposedPort(this)
val PortConfiguration.isGlobalForwardedPort: Boolean @JvmName("isGlobalForwardedPortProperty") get() = isGlobalForwardedPort(this)
val PortConfiguration.isPerClientDirectForwardedPort: Boolean @JvmName("isPerClientDirectForwardedPortProperty") get() = isPerClientDirectForwardedPort(this)
val PortConfiguration.isPerClientReversedForwardedPort: Boolean @JvmName("isPerClientReversedForwardedPortProperty") get() = isPerClientReversedForwardedPort(this)

@JvmName("isExposedPortMethod") fun PortConfiguration.isExposedPort(): Boolean = isExposedPort(this)
@JvmName("isGlobalForwardedPortMethod") fun PortConfiguration.isGlobalForwardedPort(): Boolean = isGlobalForwardedPort(this)
@JvmName("isPerClientReversedForwardedPortMethod") fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean = isPerClientReversedForwardedPort(this)
