// Stand-in for the host's rd protocol: the values sent over its wire are (location, value) pairs written by its serializers; what
// arrives is handed to the entity registered at that location on the protocol's scheduler, or kept until one registers there.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.IRdBindable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.ConcurrentHashMap

class Protocol(
  override val name: String,
  override val serializers: Serializers,
  override val identity: Identities,
  override val scheduler: IScheduler,
  override val wire: IWire,
  override val lifetime: Lifetime,
) : IProtocol {
  private val handlers = ConcurrentHashMap<String, (Any?) -> Unit>()
  private val pending = ConcurrentHashMap<String, MutableList<Any?>>()
  private val extensions = ConcurrentHashMap<String, Any>()

  override val protocol: IProtocol get() = this
  override val location: String get() = ""

  init {
    wire.advise(lifetime) { data ->
      val (location, value) = serializers.read(data, ::bindArrived)
      scheduler.queue { deliver(location, value) }
    }
  }

  override fun send(location: String, value: Any?) = wire.send(serializers.write(location, value))

  override fun register(lifetime: Lifetime, location: String, handler: (Any?) -> Unit) {
    handlers[location] = handler
    lifetime.onTermination { handlers.remove(location, handler) }
    pending.remove(location)?.forEach(handler)
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = extensions.getOrPut(name) {
    create().also { if (it is IRdBindable) it.bind(lifetime, this, name) }
  } as T

  private fun deliver(location: String, value: Any?) {
    val handler = handlers[location]
    if (handler != null) handler(value) else synchronized(pending) { pending.getOrPut(location) { ArrayList() }.add(value) }
  }

  /** A model sent as a value arrives as a new instance of its class, bound where the sender bound it. */
  private fun bindArrived(className: String, location: String): Any {
    val model = Class.forName(className, true, javaClass.classLoader).getDeclaredConstructor().newInstance() as IRdBindable
    val parent = object : IRdDynamic {
      override val protocol: IProtocol get() = this@Protocol
      override val location: String = location.substringBeforeLast('.', "")
    }
    model.bind(lifetime, parent, location.substringAfterLast('.'))
    return model
  }

  override fun toString(): String = "Protocol($name)"
}
