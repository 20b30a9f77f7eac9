package com.jetbrains.rd.platform.codeWithMe.creators

import com.jetbrains.rd.platform.codeWithMe.socket.ConnectionVersion
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A transport creator: opens one transport of its [transportType] that lives while the given lifetime does. */
interface Endpoint {
  val name: String
  fun transportType(): ConnectionVersion
  suspend fun create(lifetime: LifetimeDefinition): TransportInfo
}
