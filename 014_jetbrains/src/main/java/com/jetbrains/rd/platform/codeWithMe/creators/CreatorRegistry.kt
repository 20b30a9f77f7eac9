package com.jetbrains.rd.platform.codeWithMe.creators

import com.jetbrains.rd.platform.codeWithMe.socket.ConnectionVersion
import com.jetbrains.rd.util.lifetime.Lifetime

/** The transport creators of a connection, and the transport the first of them that is ready hands back. */
interface CreatorRegistry {
  fun getCreators(): List<Endpoint>
  fun addCreator(creator: Endpoint)
  fun addCreators(creators: List<Endpoint>)
  fun getCreatorsByTransport(transportType: ConnectionVersion): List<Endpoint>
  suspend fun createTransport(lifetime: Lifetime): TransportInfo
}
