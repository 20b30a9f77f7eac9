// Stand-in for the host's port forwarding model on a client's protocol (an extension of the protocol, created on first use).
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol

val IProtocol.portForwardingModel: PortForwardingModel
  @JvmName("portForwardingModelOf") get() = getPortForwardingModel()

fun IProtocol.getPortForwardingModel(): PortForwardingModel = getOrCreateExtension("portForwardingModel") { PortForwardingModel() }
