package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionParameters
import com.jetbrains.rd.platform.codeWithMe.v.F
import com.jetbrains.rd.platform.codeWithMe.v.h
import com.jetbrains.rd.platform.codeWithMe.wire.ClientWire
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.ThinClientId
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.reconnect.security.WireEncryption
import java.security.cert.X509Certificate

/**
 * An established connection of the client: its protocol and wire, the parameters it was made with, the wire's security,
 * the session settings and the registry of the transports that carry it.
 */
class ClientContext(
  val lifetime: Lifetime,
  val protocol: Protocol,
  val protocolExtListeners: ProtocolExtListeners,
  val connectionParameters: ConnectionParameters,
  val certificate: X509Certificate?,
  val encryption: WireEncryption,
  val wire: ClientWire,
  val pingTracker: ProtocolPingTracker,
) {
  /** The session's name (the host it runs on) and its id on the host (empty until the host gives one). */
  @Volatile var settings: F = F(connectionParameters.host, "")

  /** What the host tells of its product; set once the host has sent it. */
  lateinit var productInfo: h

  val connectionRegistry = ConnectionRegistry(connectionParameters.host, ThinClientId.getInstance())

  fun usageData(): UsageData = UsageData(settings.sessionName)

  /** What the usage statistics of the session's lifecycle are told about it. */
  class UsageData(private val sessionName: String) {
    fun lifecycleInfo(): String = sessionName
  }
}
