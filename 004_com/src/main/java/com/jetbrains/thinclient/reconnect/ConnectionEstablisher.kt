package com.jetbrains.thinclient.reconnect

import com.intellij.util.fragmentParameters
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionParameters
import com.jetbrains.rd.platform.codeWithMe.connection.HostLink
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.reconnect.errors.NoRetryConnectionException

/**
 * Works out from a link where the host listens: the link's host and port (or the port in its fragment, `#port=…`),
 * and whether the host is unattended (`#unattended=true`).
 */
object ConnectionEstablisher {
  fun parameters(settings: ConnectionSettings): ConnectionParameters {
    val url = settings.url
    val fragment = url.fragmentParameters
    val port = if (url.port != -1) url.port else fragment["port"]?.toIntOrNull() ?: throw NoRetryConnectionException()
    return ConnectionParameters(url.host ?: throw NoRetryConnectionException(), port, HostLink(url.toString()),
                                unattended = fragment["unattended"].toBoolean())
  }

  @Suppress("UNUSED_PARAMETER")
  suspend fun connect(lifetime: Lifetime, settings: ConnectionSettings, progressWindow: ConnectionProgressWindow): ConnectionInfo {
    val parameters = parameters(settings)
    progressWindow.setText("Connecting to ${parameters.host}:${parameters.port}")
    return ConnectionInfo(parameters)
  }
}
