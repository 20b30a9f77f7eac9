// Stand-in for the platform's wire authentication: answers the password challenge of the peer it is asked about.
package com.jetbrains.rd.platform.codeWithMe.wire.session

interface WireAuthHandler {
  /** The password to answer [peer] with, or null when the user gives none. */
  fun password(peer: String): String?
}
