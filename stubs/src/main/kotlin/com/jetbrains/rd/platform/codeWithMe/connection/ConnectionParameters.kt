// Stand-in for the platform's parameters of a client connection: where the host listens, the link it was reached by,
// whether it is an unattended host and whether the wire is secured.
package com.jetbrains.rd.platform.codeWithMe.connection

data class ConnectionParameters(
  val host: String,
  val port: Int,
  val link: HostLink? = null,
  val unattended: Boolean = false,
  val isSecured: Boolean = false,
  val timeoutMillis: Int = 10_000,
) {
  fun hostLink(): HostLink? = link
  fun isUnattended(): Boolean = unattended
}
