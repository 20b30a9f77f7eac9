// Stand-in for the thin client framework's session listener: told when the session with the backend is set up, for its lifetime.
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {}

  companion object {
    @JvmField val TOPIC: com.intellij.util.messages.Topic<ClientSessionListener> =
      com.intellij.util.messages.Topic(ClientSessionListener::class.java)
  }
}
