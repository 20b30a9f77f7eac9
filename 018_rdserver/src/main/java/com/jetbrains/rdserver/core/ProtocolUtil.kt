package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.Solution

/** The protocol a remote client's session talks over. */
fun ClientAppSession.getProtocol(): IProtocol = (this as? RemoteAppSessionImpl)?.protocol ?: error("$this has no protocol")

val ClientAppSession.protocol: IProtocol
  @JvmName("protocolOf") get() = getProtocol()

/** The model of the session's project on its client's protocol. */
val ClientProjectSession.protocolModel: Solution
  get() = appSession.protocol.getOrCreateExtension("solution:${project.locationHash}") { Solution() }
