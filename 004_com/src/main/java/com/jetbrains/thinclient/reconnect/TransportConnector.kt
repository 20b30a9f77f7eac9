package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportOpener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow

/** Opens the transports to the host of the connection settings, for as long as the lifetime given lasts. */
object TransportConnector {
  class Transports(val transports: List<TransportInfo>)

  suspend fun createTransports(lifetime: Lifetime, settings: ConnectionSettings, progressWindow: ConnectionProgressWindow?): Transports {
    val parameters = ConnectionEstablisher.parameters(settings)
    progressWindow?.setText("Opening a transport to ${parameters.host}:${parameters.port}")
    val opener = TransportOpener(lifetime)
    opener.configure(parameters)
    return Transports(listOf(opener.open(lifetime)))
  }
}
