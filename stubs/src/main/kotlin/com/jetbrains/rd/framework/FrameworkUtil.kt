// Stand-in for the host's rd helpers: the protocol of a bound entity and the port of a server wire.
package com.jetbrains.rd.framework

/** The protocol this entity is bound to; throws while it is not bound. */
val IRdDynamic.protocolOrThrow: IProtocol get() = protocol ?: throw IllegalStateException("$this is not bound to a protocol")

/** A scheduler of its own thread named [name], stopped when [lifetime] ends. */
fun createBackgroundScheduler(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, name: String): com.jetbrains.rd.util.reactive.IScheduler =
  com.jetbrains.rd.util.threading.SingleThreadScheduler(lifetime, name)

/** The port a server wire listens on. */
val IWire.serverPort: Int get() = (this as? SocketWire.Server)?.port ?: throw IllegalArgumentException("$this is not a server socket wire")
