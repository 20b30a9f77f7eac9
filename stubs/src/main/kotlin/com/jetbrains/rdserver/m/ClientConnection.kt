// Stand-in for the backend's connection of one client: its protocol.
package com.jetbrains.rdserver.m

class ClientConnection(private val protocol: ClientProtocol) {
  fun m(): ClientProtocol = protocol
}
