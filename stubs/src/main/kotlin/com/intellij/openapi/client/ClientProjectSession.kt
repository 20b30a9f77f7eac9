// Stand-in for the host's project-level session of one client: a component manager of its own (the client's project services)
// for a project, within the client's application-level session.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project

open class ClientProjectSession(val project: Project, val appSession: ClientAppSession) : ComponentManager(), ClientSession {
  val clientId: ClientId get() = appSession.clientId
  val isController: Boolean get() = appSession.isController
  val isLocal: Boolean get() = appSession.isLocal
  val isRemote: Boolean get() = appSession.isRemote
  val isGuest: Boolean get() = appSession.isGuest

  override fun toString(): String = "ClientProjectSession(${clientId.value}, ${project.name})"
}
