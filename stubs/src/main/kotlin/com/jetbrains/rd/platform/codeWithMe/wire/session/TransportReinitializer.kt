// Stand-in for the platform's transport re-initialization: a new transport for a client takes over the client's wire
// unless that wire was given up; a transport that is no longer open gives no result.
package com.jetbrains.rd.platform.codeWithMe.wire.session

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.wire.session.monitor.WireMonitorRegistry
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportInfo
import com.jetbrains.rd.util.lifetime.isAlive

object TransportReinitializer {
  fun reinitialize(clientId: ClientId, monitors: WireMonitorRegistry, transport: TransportInfo): ReinitResult? {
    if (!transport.isOpen) return null
    val previous = monitors.get(clientId) ?: return ReinitSucceeded
    return if (previous.wire.lifetime.isAlive) ReinitSucceeded else ReinitFailed
  }
}
