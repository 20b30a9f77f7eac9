// Stand-in for the platform's connect handshake over a held transport: the client sends one line "CONNECT <client> <target>";
// the host answers "TOKEN <value>" or "FAIL <reason>"; no answer (the transport ended) gives null.
package com.jetbrains.rd.platform.codeWithMe.connection.handshake

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.connection.transport.holder.HeldTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConnectionCoordinator {
  suspend fun connectClient(clientId: ClientId, target: String, connection: HeldTransport): HandshakeResult? = withContext(Dispatchers.IO) {
    val socket = connection.socket
    socket.getOutputStream().write("CONNECT ${clientId.value} $target\n".toByteArray())
    socket.getOutputStream().flush()
    val answer = socket.getInputStream().bufferedReader().readLine() ?: return@withContext null
    when {
      answer.startsWith("TOKEN ") -> Token(answer.removePrefix("TOKEN "))
      else -> ConnectFailure(answer.removePrefix("FAIL "))
    }
  }
}
