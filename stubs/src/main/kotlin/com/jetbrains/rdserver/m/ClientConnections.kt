// Stand-in for the backend's connections of the clients, by client id (the host adds them as clients connect).
package com.jetbrains.rdserver.m

import com.intellij.codeWithMe.ClientId
import java.util.concurrent.ConcurrentHashMap

class ClientConnections {
  private val byClient = ConcurrentHashMap<ClientId, ClientConnection>()

  fun add(clientId: ClientId, connection: ClientConnection) { byClient[clientId] = connection }

  fun v(clientId: ClientId): ClientConnection = byClient[clientId] ?: error("client ${clientId.value} is not connected")
}
