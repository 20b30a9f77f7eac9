// Stand-in for the host's application-level session of one client: a component manager of its own (client services) with the client's id.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

open class ClientAppSession(val clientId: ClientId) : ComponentManager() {
  override fun toString(): String = "ClientAppSession(${clientId.value})"
}
