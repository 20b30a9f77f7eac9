package com.intellij.cwm.plugin.common.lobby

import com.jetbrains.codeWithMe.m.mL

// The lobby server's side of a hosted session: the guests that connect to it and leave it are reported there
interface LobbySessionClient {
  suspend fun reportClientConnected(transport: mL, clientAnonymizedInstallId: String, clientMoniker: String?, userSubject: String?)

  suspend fun reportClientDisconnected(transport: mL, connectionDurationMillis: Long, reason: String, clientAnonymizedInstallId: String,
                                       clientMoniker: String?, userSubject: String?)
}
