package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

/** The session of a remote client on the backend: its id and the protocol the backend talks to it over. */
class RemoteAppSessionImpl internal constructor(clientId: ClientId, val protocol: IProtocol) : ClientAppSession(clientId) {
  override fun toString(): String = "RemoteAppSessionImpl(${clientId.value})"
}
