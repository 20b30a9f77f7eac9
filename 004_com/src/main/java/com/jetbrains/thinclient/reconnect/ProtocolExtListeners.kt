package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

/** The protocol extensions of a client session, named for the session, for as long as the protocol lives. */
class ProtocolExtListeners(val lifetime: Lifetime, val session: ClientAppSession, val protocol: IProtocol, val name: String)
