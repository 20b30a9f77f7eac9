package com.jetbrains.rdserver.startup

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

/** Gives a remote client's session a project session of a project, for as long as the lifetime lasts. */
internal object SessionProjectSetup {
  fun setUp(session: RemoteAppSessionImpl, lifetime: Lifetime, project: Project): ClientProjectSession {
    val projectSession = ClientProjectSession(project, session)
    ClientSessionsManager.registerSession(projectSession)
    lifetime.onTermination { Disposer.dispose(projectSession) }
    return projectSession
  }
}
