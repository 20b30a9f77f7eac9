// Stand-in for the thin client framework's client ids: the id this client has towards its host (from the system property
// thinclient.client.id, else one made at start) and the id its own protocol session runs under.
package com.jetbrains.thinclient

import com.intellij.codeWithMe.ClientId
import java.util.UUID

object ThinClientId {
  private val id = ClientId(System.getProperty("thinclient.client.id") ?: "Guest-" + UUID.randomUUID())

  @JvmStatic fun getInstance(): ClientId = id

  @JvmField val fakeProtocolId: ClientId = ClientId("FakeProtocolClient")
}
