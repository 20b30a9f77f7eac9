// Stand-in for the host's message bus: topics of listener interfaces; a sync publisher calls every subscribed listener in turn.
package com.intellij.util.messages

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This stub's topic takes no broadcast direction and its bus has no parent or child buses, so a
 * message reaches only the listeners subscribed on this same bus.
 */
class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>) {
  constructor(listenerClass: Class<L>) : this(listenerClass.name, listenerClass)

  enum class BroadcastDirection { TO_CHILDREN, NONE, TO_PARENT, TO_DIRECT_CHILDREN }

  companion object {
    @JvmStatic fun <L : Any> create(displayName: String, listenerClass: Class<L>): Topic<L> = Topic(displayName, listenerClass)
  }
}

interface SimpleMessageBusConnection : Disposable {
  fun <L : Any> subscribe(topic: Topic<L>, handler: L)
}

interface MessageBusConnection : SimpleMessageBusConnection

class MessageBus {
  private val subscribers = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

  fun <L : Any> syncPublisher(topic: Topic<L>): L {
    val proxy = Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { proxy, method, args ->
      when {
        method.declaringClass == Any::class.java -> when (method.name) {
          "hashCode" -> System.identityHashCode(proxy)
          "equals" -> proxy === args?.get(0)
          else -> "publisher of ${topic.displayName}"
        }
        else -> {
          for ((t, handler) in subscribers) if (t === topic) {
            // Here the first listener that throws ends delivery, so later listeners are not
            // called; the host's bus still calls the other listeners.
            try { method.invoke(handler, *(args ?: emptyArray())) } catch (e: InvocationTargetException) { throw e.targetException }
          }
          null
        }
      }
    }
    return topic.listenerClass.cast(proxy)
  }

  fun connect(): MessageBusConnection = Connection()

  fun connect(parentDisposable: Disposable): MessageBusConnection = Connection().also { Disposer.register(parentDisposable, it) }

  fun connect(lifetime: com.jetbrains.rd.util.lifetime.Lifetime): MessageBusConnection =
    Connection().also { lifetime.onTermination { it.dispose() } }

  fun <L : Any> subscribe(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, topic: Topic<L>, handler: L) =
    connect(lifetime).subscribe(topic, handler)

  private inner class Connection : MessageBusConnection {
    private val mine = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()
    override fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
      val entry = topic to handler
      mine.add(entry)
      subscribers.add(entry)
    }
    override fun dispose() { subscribers.removeAll(mine.toSet()); mine.clear() }
  }
}
