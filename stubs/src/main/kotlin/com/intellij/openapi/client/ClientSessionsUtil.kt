// Stand-in for the host's session lookup: the session of the client the current code runs for (ClientId.current), among the sessions the host registered.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project

object ClientSessionsUtil {
  @JvmStatic fun getCurrentSession(application: Application): ClientAppSession =
    ClientSessionsManager.getAppSession(ClientId.current) ?: error("no session of client ${ClientId.current.value}")

  @JvmStatic fun getCurrentSession(project: Project): ClientProjectSession =
    ClientSessionsManager.getProjectSessions(project, ClientKind.ALL).firstOrNull { it.clientId == ClientId.current }
      ?: error("no session of client ${ClientId.current.value} in project ${project.name}")
}
