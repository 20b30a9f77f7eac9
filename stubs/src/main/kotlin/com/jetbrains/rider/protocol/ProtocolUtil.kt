// Stand-in for the host's protocol between the IDE and its backend for a project: the IDE's end (handing what arrives to the
// event dispatch thread) and the backend's end, which the host plays here, joined by a socket wire over the loopback address.
package com.jetbrains.rider.protocol

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.platform.protocol.EdtDispatcher
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.threading.SingleThreadScheduler

private val protocolsKey = Key.create<Pair<IProtocol, IProtocol>>("project protocols")

private val Project.protocols: Pair<IProtocol, IProtocol>
  get() = getUserData(protocolsKey) ?: synchronized(this) {
    getUserData(protocolsKey) ?: run {
      val serializers = Serializers(IdeRootMarshallersProvider)
      val ideWire = SocketWire.Server(lifetime, EdtDispatcher, null, "$name IDE")
      val ide = Protocol("$name IDE", serializers, Identities(IdKind.Client), EdtDispatcher, ideWire, lifetime)
      val backendScheduler = SingleThreadScheduler("$name backend")
      val backendWire = SocketWire.Client(lifetime, backendScheduler, ideWire.port, "$name backend")
      val backend = Protocol("$name backend", serializers, Identities(IdKind.Server), backendScheduler, backendWire, lifetime)
      (ide to backend).also { putUserData(protocolsKey, it) }
    }
  }

/** The IDE's end of the project's protocol. */
val Project.protocol: IProtocol get() = protocols.first

/** The backend's end of the project's protocol (the host plays the backend). */
val Project.backendProtocol: IProtocol get() = protocols.second
