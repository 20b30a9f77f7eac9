// Stand-in for the platform's transport opener: opens a TCP socket to the host and port of the connection parameters;
// the socket is closed when the transport's lifetime ends.
package com.jetbrains.rd.platform.codeWithMe.wire.transport.socket

import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionParameters
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

class TransportOpener(private val transportLifetime: Lifetime) {
  private var parameters: ConnectionParameters? = null

  fun configure(parameters: ConnectionParameters) {
    this.parameters = parameters
  }

  suspend fun open(connectionLifetime: Lifetime): TransportInfo = withContext(Dispatchers.IO) {
    val target = checkNotNull(parameters) { "transport is not configured" }
    val socket = Socket()
    socket.connect(InetSocketAddress(target.host, target.port), target.timeoutMillis)
    transportLifetime.onTermination { socket.close() }
    connectionLifetime.onTermination { socket.close() }
    TransportInfo("socket ${target.host}:${target.port}", socket)
  }
}
