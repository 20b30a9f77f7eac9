// Stand-in for the thin client framework's application session of the frontend: the remote session over a protocol, which
// registers the protocol as its service and makes the session of the default project.
package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import kotlinx.coroutines.CoroutineScope

class FrontendAppSession(clientId: ClientId, val application: ApplicationImpl, val protocol: Protocol) : com.intellij.openapi.client.ClientAppSession(clientId) {
  fun registerComponents() {
    registerService(IProtocol::class.java, protocol)
  }

  /** Services are created on first request here (registered ones exist already), so there is nothing to preload in [scope]. */
  @Suppress("UNUSED_PARAMETER")
  fun preloadServices(scope: CoroutineScope) {}

  fun createDefaultProjectSession(): ClientProjectSession = ClientProjectSession(ProjectManager.getInstance().defaultProject, this)
}
