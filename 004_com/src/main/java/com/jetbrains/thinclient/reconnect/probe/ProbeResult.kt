package com.jetbrains.thinclient.reconnect.probe

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.reconnect.services.AppServices
import java.net.URI

/** What probing a link found out. */
sealed class ProbeResult(val uri: URI) {
  /** Hands the probed link to the client's services, whose connection loop connects to it. */
  fun establishConnection() {
    AppServices.clientIdeServices.setLink(uri)
    AppServices.connectionState.setState(ConnectionStateKind.Connecting)
  }
}

/** The link is served and needs no connection of this client. */
class ProbeSuccess(uri: URI) : ProbeResult(uri)

/** The link answers: the client connects to it. */
class ProbeRedirect(uri: URI) : ProbeResult(uri)

/** Nothing answers at the link. */
class ProbeUnreachable(uri: URI) : ProbeResult(uri)

/** The host's build differs from the client's. */
class ProbeVersionMismatch(uri: URI, val serverVersion: String, val clientVersion: String) : ProbeResult(uri)
