package com.intellij.cwm.plugin.license

import com.intellij.cwm.plugin.common.lobby.LobbySessionClient
import java.net.ServerSocket

// A session this IDE hosts: the server socket guests connect to, and the lobby server it is registered at, if any
class HostedSession(val serverSocket: ServerSocket, val host: Host?) {
  class Host(private val client: LobbySessionClient) {
    fun client(): LobbySessionClient = client
  }
}
