// Stand-in for the thin client framework's factory of the frontend's sessions.
package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.Protocol

fun createAppSession(clientId: ClientId, application: ApplicationImpl, protocol: Protocol): FrontendAppSession =
  FrontendAppSession(clientId, application, protocol)

fun FrontendAppSession.createDefaultProjectSession(): ClientProjectSession = createDefaultProjectSession()
