package com.jetbrains.thinclient.reconnect.security

import com.jetbrains.rd.platform.codeWithMe.wire.ClientWire
import java.security.cert.X509Certificate

/** The encryption flags of a wire. */
class WireEncryption(val flags: Int) {
  fun hasFlag(flag: Int): Boolean = flags and flag == flag
}

/** The encryption of [wire] and the certificate its server showed (null when it showed none). */
fun getWireSecurity(wire: ClientWire): Pair<WireEncryption, X509Certificate?> =
  WireEncryption(wire.securityFlags()) to wire.serverCertificate()
