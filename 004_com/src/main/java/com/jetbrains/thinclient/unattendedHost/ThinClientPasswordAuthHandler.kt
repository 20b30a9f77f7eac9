package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.platform.codeWithMe.wire.session.WireAuthHandler

/**
 * Answers the password challenge of an unattended host: only the host the client meant to reach ([verifiedPeer], its link)
 * gets the password, which the user gives in the system property thinclient.host.password.
 */
class ThinClientPasswordAuthHandler(private val verifiedPeer: String) : WireAuthHandler {
  override fun password(peer: String): String? =
    if (peer == verifiedPeer) System.getProperty("thinclient.host.password") else null
}
