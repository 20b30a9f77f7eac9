// Stand-in for the host's rd protocol: one end of a wire, over which the entities bound to it exchange their values by location.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IProtocol : IRdDynamic {
  val name: String
  val serializers: Serializers
  val identity: Identities
  /** Where the values that arrive are handed to the entities. */
  val scheduler: IScheduler
  val wire: IWire
  val lifetime: Lifetime

  /** Sends [value] to the entity at [location] on the other end. */
  fun send(location: String, value: Any?)

  /** The entity at [location] takes what arrives for it while [lifetime] lasts (what came before is handed first). */
  fun register(lifetime: Lifetime, location: String, handler: (Any?) -> Unit)

  /** The protocol's extension model named [name], created and bound at its root on first use. */
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T
}
