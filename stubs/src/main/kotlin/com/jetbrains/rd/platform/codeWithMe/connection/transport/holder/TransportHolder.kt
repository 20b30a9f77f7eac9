// Stand-in for the platform's transport holder: of the transports it is given, hands on the first one that is open;
// the others are closed. Waiting ends with the lifetime given.
package com.jetbrains.rd.platform.codeWithMe.connection.transport.holder

import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException

class TransportHolder(lifetime: Lifetime) {
  private val connection = CompletableDeferred<HeldTransport>()

  init {
    lifetime.onTermination { connection.cancel(CancellationException("transport lifetime ended")) }
  }

  fun setTransports(transports: List<TransportInfo>) {
    val open = transports.firstOrNull { it.isOpen }
    transports.filter { it !== open }.forEach { it.connection().close() }
    if (open != null) connection.complete(HeldTransport(open.name, open.connection()))
  }

  suspend fun awaitConnection(lifetime: Lifetime): HeldTransport {
    lifetime.onTermination { connection.cancel(CancellationException("lifetime ended")) }
    return connection.await()
  }
}
