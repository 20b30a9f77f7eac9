// Stand-in for the host's application-level session of one client: a component manager of its own (client services) with the client's id.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

open class ClientAppSession(val clientId: ClientId) : ComponentManager() {
  /** The local client owns the IDE and controls it unless the host hands control to a remote client; other remote clients are guests. */
  @Volatile var isController: Boolean = clientId == ClientId.localId
  val isLocal: Boolean get() = clientId == ClientId.localId
  val isOwner: Boolean get() = isLocal
  val isRemote: Boolean get() = !isLocal
  val isGuest: Boolean get() = isRemote && !isController
  open val name: String get() = clientId.value
  val projectSessions: List<ClientProjectSession> get() = ClientSessionsManager.getProjectSessions(this)

  override fun toString(): String = "ClientAppSession(${clientId.value})"
}
