/*
 * Builds a backend protocol and a client protocol joined by in-memory wires, so a backend host and
 * a client model can talk within one test. Sending on one wire fires the other wire's signal, and
 * the scheduler runs each queued action at once on the calling thread. The effect is that a value
 * set or a call made on one end has reached the other end by the time the setting call returns,
 * and no test needs to wait or pump a queue.
 */
package com.jetbrains.rdserver

import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** A backend's and a client's protocol in this process: what one end sends the other gets at once. */
fun memoryProtocols(lifetime: Lifetime): Pair<Protocol, Protocol> {
  class Wire : IWire {
    lateinit var other: Wire
    val arrived = Signal<ByteArray>()
    override val connected: IPropertyView<Boolean> = Property(true)
    /**
     * Delivery is synchronous, straight into the handlers advised on the peer; other must be
     * linked first, since it is lateinit.
     */
    override fun send(frame: ByteArray) = other.arrived.fire(frame)
    override fun advise(lifetime: Lifetime, handler: (ByteArray) -> Unit) = arrived.advise(lifetime, handler)
  }
  // Runs each action right away on the caller's thread.
  val scheduler = object : IScheduler {
    override fun queue(action: () -> Unit) = action()
    override val isActive: Boolean get() = true
  }
  val backend = Wire()
  val client = Wire().also { it.other = backend }
  // Both links are set before either protocol is built.
  backend.other = client
  // Each end gets its own IdKind and Identities, so ids allocated on the two sides come from
  // different kinds.
  fun protocol(kind: IdKind, wire: IWire) = Protocol(kind.name, Serializers(IdeRootMarshallersProvider), Identities(kind), scheduler, wire, lifetime)
  return protocol(IdKind.Server, backend) to protocol(IdKind.Client, client)
}
