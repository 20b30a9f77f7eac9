// Stand-in for the host's storage of the wires of the connected clients: an entry per client id giving the client and its wire,
// whose connection phase, connected state and ping scheduler (with the delay added to its pings) the host's transport keeps.
package com.jetbrains.rd.platform.codeWithMe.transport.wires.storage

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.transport.WireConnectionPhase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.map
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

class WireStorage {
  private val entries = ConcurrentHashMap<ClientId, Entry>()

  /** Stores [wire] as the wire of [clientId] while [lifetime] lasts. */
  fun put(lifetime: Lifetime, clientId: ClientId, wire: Wire): Entry =
    Entry(clientId, Client(clientId, wire)).also { entry ->
      entries[clientId] = entry
      lifetime.onTermination { entries.remove(clientId, entry) }
    }

  fun findEntry(clientId: ClientId): Entry? = entries[clientId]

  fun allEntries(): List<Entry> = entries.values.toList()

  fun findPingScheduler(clientId: ClientId): PingScheduler? = findEntry(clientId)?.client()?.wire()?.pingScheduler()

  class Entry(val clientId: ClientId, private val client: Client) {
    fun client(): Client = client
  }

  class Client(val clientId: ClientId, private val wire: Wire) {
    fun wire(): Wire = wire
  }

  /** A client's wire: the phase of its connection, and the scheduler of its pings once it has one. */
  class Wire {
    val phase: IProperty<WireConnectionPhase> = Property(WireConnectionPhase.INITIAL)
    val connected: IPropertyView<Boolean> = phase.map { it == WireConnectionPhase.CONNECTED }
    @Volatile var scheduler: PingScheduler? = null

    fun connectionStatus(): IPropertyView<WireConnectionPhase> = phase

    fun pingScheduler(): PingScheduler? = scheduler
  }

  class PingScheduler {
    private val delayController = DelayController()

    fun delayController(): DelayController = delayController
  }

  /** The delay added to each ping the scheduler sends. */
  class DelayController {
    @Volatile var delay: Duration = Duration.ZERO
      private set

    fun applyDelay(delay: Duration) {
      this.delay = delay
    }
  }
}
