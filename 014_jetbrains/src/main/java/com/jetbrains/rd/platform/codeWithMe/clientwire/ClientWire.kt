package com.jetbrains.rd.platform.codeWithMe.clientwire

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.creators.TransportInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** The wire of one client: its session [entry] and the time it was last stamped (null while it is connected). */
class ClientWire(val entry: Entry) {
  @Volatile var timestamp: Long? = null

  override fun toString(): String = "ClientWire(${entry.model.id}, timestamp=$timestamp)"

  /** A client session: what is known of it, the protocol it talks over, and the lifetime that shutting it down ends. */
  class Entry(val model: Model, val protocol: IProtocol, private val sessionLifetime: LifetimeDefinition) {
    fun shutdown(removed: ClientWire?) {
      sessionLifetime.terminate()
    }
  }

  class Model(val id: String, val name: String, val clientId: ClientId, val transport: TransportInfo?) {
    @Volatile var memoryUsage: Long = 0
  }
}
