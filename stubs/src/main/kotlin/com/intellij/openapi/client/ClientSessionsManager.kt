// Stand-in for the host's registry of client sessions: the application-level session of each client and its project sessions;
// the host (example, tests) registers them when a client connects.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()
  private val projectSessions = CopyOnWriteArrayList<ClientProjectSession>()

  @JvmStatic fun registerSession(session: ClientAppSession) { appSessions.addIfAbsent(session) }

  @JvmStatic fun registerSession(session: ClientProjectSession) {
    registerSession(session.appSession)
    projectSessions.addIfAbsent(session)
  }

  /** Registers [session] until [disposable] is disposed. */
  @JvmStatic fun registerSession(disposable: com.intellij.openapi.Disposable, session: ClientAppSession) {
    registerSession(session)
    com.intellij.openapi.util.Disposer.register(disposable) { unregisterSession(session) }
  }

  @JvmStatic fun registerSession(disposable: com.intellij.openapi.Disposable, session: ClientProjectSession) {
    registerSession(session)
    com.intellij.openapi.util.Disposer.register(disposable) { projectSessions.remove(session) }
  }

  @JvmStatic fun unregisterSession(session: ClientAppSession) {
    appSessions.remove(session)
    projectSessions.removeIf { it.appSession == session }
  }

  @JvmStatic fun getAppSession(clientId: ClientId): ClientAppSession? = appSessions.firstOrNull { it.clientId == clientId && !it.isDisposed }

  @JvmStatic fun getAppSessions(kind: ClientKind): List<ClientAppSession> = appSessions.filter { !it.isDisposed && kind.matches(it) }

  @JvmStatic fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
    projectSessions.filter { it.project == project && !it.isDisposed && kind.matches(it.appSession) }

  /** The session of client [clientId] in [project] (none when that client has not opened it). */
  @JvmStatic fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
    projectSessions.firstOrNull { it.project == project && it.clientId == clientId && !it.isDisposed }

  /** The project sessions of one client. */
  @JvmStatic fun getProjectSessions(session: ClientAppSession): List<ClientProjectSession> =
    projectSessions.filter { it.appSession == session && !it.isDisposed }
}
