// Stand-in for the backend's connection manager (an obfuscated class whose real name is unknown): the connections of the
// clients, and the usage of a transport (the anonymized install id of the client at its other end).
package com.jetbrains.rdserver.m

import com.jetbrains.rd.platform.codeWithMe.m.m.S.z

class v {
  private val connections = ClientConnections()

  fun m(): ClientConnections = connections

  fun m(transport: z): TransportUsage = TransportUsage(transport.installId)
}
