// Stand-in for the thin client framework's session: the frontend's session with its backend is the remote app session the host
// registers, and its protocol is the IProtocol registered as a service of that session.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.Solution

fun Application.getFrontendSessionOrNull(): ClientAppSession? = ClientSessionsManager.getAppSessions(ClientKind.REMOTE).firstOrNull()

fun ClientAppSession.getProtocol(): IProtocol = getService(IProtocol::class.java) ?: error("$this has no protocol")

/** The frontend's session of a project: the project session of the remote app session. */
val Project.frontendProjectSession: ClientProjectSession
  get() = ClientSessionsManager.getProjectSessions(this, ClientKind.REMOTE).firstOrNull() ?: error("$this has no frontend session")

/** The model of the session's project on the frontend's protocol. */
val ClientProjectSession.protocolModel: Solution
  get() = appSession.getProtocol().getOrCreateExtension("solution:${project.locationHash}") { Solution() }
