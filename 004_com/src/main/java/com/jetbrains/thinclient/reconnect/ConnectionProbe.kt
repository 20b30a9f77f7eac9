/*
 * Tests a link by opening a TCP socket to its host and port off the caller's thread, giving
 * ProbeRedirect when anything answers within five seconds and ProbeUnreachable on any failure.
 */
package com.jetbrains.thinclient.reconnect

import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.reconnect.probe.ProbeRedirect
import com.jetbrains.thinclient.reconnect.probe.ProbeResult
import com.jetbrains.thinclient.reconnect.probe.ProbeUnreachable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Probes a link before the client connects to it: whether anything answers at the link's host and port. */
class ConnectionProbe {
  companion object {
    private const val TIMEOUT_MILLIS = 5000

    suspend fun probe(arguments: ConnectionFlowArguments): ProbeResult = withContext(Dispatchers.IO) {
      val uri = arguments.uri
      val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
      try {
        Socket().use { it.connect(InetSocketAddress(uri.host, port), TIMEOUT_MILLIS) }
        ProbeRedirect(uri)
      }
      catch (e: IOException) {
        ProbeUnreachable(uri)
      }
      catch (e: IllegalArgumentException) {
        // InetSocketAddress throws this, not IOException, when the link has no host.
        ProbeUnreachable(uri)
      }
    }
  }
}
