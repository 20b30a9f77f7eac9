/*
 * Keeps a concurrent map from client IDs to their wire entries and removes entries on demand, when
 * an entry's own protocol lifetime ends, or from two background loops. One loop runs only when a
 * timeout is given and drops entries whose timestamp is older than that timeout. The other runs
 * only when autoStart is set and drops entries whose model reports memory use above a limit. Both
 * loops skip entries with no timestamp, so refreshTimestamp or updateTimestamp makes an entry
 * eligible for cleanup and resetTimestamp or clearTimestamp exempts it again. Every explicit
 * removal goes through unregisterSafely, which takes the entry out of the map and then shuts its
 * session down on the EDT.
 */
package com.jetbrains.rd.platform.codeWithMe.clientwire

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.rd.platform.codeWithMe.common.settings.limits.WireCleanupSettings
import com.jetbrains.rd.platform.codeWithMe.creators.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration

/**
 * The constructor arguments are fixed for the registry's life. A null checkInterval or memoryLimit
 * falls back to WireCleanupSettings. A null timeout disables staleness entirely, and autoStart
 * only decides whether the memory loop is launched. Both loops and all shutdowns run on the passed
 * lifetime.
 */
class WireEntryRegistry(
  private val lifetime: Lifetime,
  private val autoStart: Boolean = true,
  private val verbose: Boolean = false,
  private val timeout: Duration? = null,
  private val checkInterval: Duration? = null,
  private val memoryLimit: Long? = null,
) {

  /**
   * Accessed from callers and from the IO loops at once. ConcurrentHashMap lets the loops remove
   * entries while iterating over values without a ConcurrentModificationException.
   */
  private val entries = ConcurrentHashMap<ClientId, ClientWire>()

  init {
    // Every seed here is a Long literal truncated by toInt to its low 32 bits. It is combined with
    // each decrypt index to pick a table slot, so the index and seed pairs must stay together.
    val seed = 25407511180861L.toInt()
    // The debug builder lambda only runs when debug logging is enabled, so the decoding and
    // formatting cost nothing otherwise.
    RegistryLog.logger().debug {
      decrypt(1515300270 + 31072, -1515300270 - 52664, seed) + autoStart +
        decrypt(1515300270 + 31071, -1515300270 - 46099, seed) + verbose +
        decrypt(1515300270 + 31070, 1515300270 + 49092, seed) + timeout?.let { Formats.formatDuration(it) } +
        decrypt(1515300270 + 31069, 1515300270 + 42561, seed) + checkInterval?.let { Formats.formatDuration(it) } +
        decrypt(1515300270 + 31068, 1515300270 + 41995, seed) + memoryLimit
    }
    lifetime.onTermination {
      RegistryLog.logger().info(decrypt(1251063150 + 57364, -1251194220 + 59183, 8863561366780L.toInt()))
    }
    // The stale loop needs a timeout, because requireTimeout throws without one, so it is only
    // launched when a timeout is given.
    if (timeout != null) {
      lifetime.launch(Dispatchers.IO) {
        runStaleCheckLoop(lifetime)
      }
    }
    // The memory loop depends on autoStart alone. It can therefore run without a timeout and still
    // remove timestamped entries that exceed the limit.
    if (autoStart) {
      lifetime.launch(Dispatchers.IO) {
        runMemoryCheckLoop(lifetime)
      }
    }
  }

  /**
   * Throws IllegalStateException through error when no timeout was configured. Callers reach it
   * only after isExpired has already seen a non-null timeout.
   */
  private fun requireTimeout(): Duration {
    return timeout ?: error(decrypt(-1500882570 + 16280, -1500882570 + 28399, 66775357403194L.toInt()))
  }

  /**
   * Converts the settings value from a Kotlin Duration to a java.time Duration. The loops evaluate
   * this once, as a default parameter, so a later settings change does not alter a loop that is
   * already running.
   */
  private fun effectiveCheckInterval(): Duration {
    return checkInterval ?: WireCleanupSettings.checkInterval.value.toJavaDuration()
  }

  /**
   * Unlike the interval, this is read on every memory check, so a changed setting takes effect on
   * the next pass.
   */
  private fun effectiveMemoryLimit(): Long {
    return memoryLimit ?: WireCleanupSettings.memoryLimit.value.toLong()
  }

  /**
   * A momentary count. With concurrent puts and removals it may be outdated as soon as it is read.
   */
  val size: Int get() = entries.size

  /**
   * Whether there is an entry for a given client ID.
   */
  fun contains(clientId: ClientId): Boolean {
    // Logs the result of every lookup at info level, so frequent callers produce one log line per
    // call.
    val seed = 52048554831107L.toInt()
    val contains = entries.containsKey(clientId)
    RegistryLog.logger().info(
      decrypt(-2141159520 + 1176, 2141159520 - 21865, seed) + clientId.value +
        decrypt(-2141159520 + 1179, 2141159520 - 7104, seed) + contains
    )
    return contains
  }

  /**
   * Look up an entry by client ID or throw an exception.
   */
  fun getEntry(clientId: ClientId): ClientWire {
    // Delegates to find, which adds its own log line, and turns absence into
    // IllegalStateException. Use find or clearEntry when a missing entry is normal.
    val seed = 90739949002839L.toInt()
    return find(clientId) ?: throw IllegalStateException(
      decrypt(-174978450 + 48891, -174978450 + 38903, seed) + clientId.value +
        decrypt(-174978450 + 48890, -174978450 + 38918, seed)
    )
  }

  /**
   * Look up an entry by client ID.
   */
  fun find(clientId: ClientId): ClientWire? {
    val seed = 32716128901813L.toInt()
    val wire = entries[clientId]
    RegistryLog.logger().info(
      decrypt(-1362996930 + 8779, -1362996930 + 5199, seed) + clientId.value +
        decrypt(-1362996930 + 8778, -1362996930 - 16883, seed) + wire
    )
    return wire
  }

  fun filter(filter: (ClientId, ClientWire) -> Boolean): List<ClientWire> {
    // The map holds no null values, so mapNotNull only collects the values of matching pairs in
    // the map's iteration order.
    return entries.filter { filter(it.key, it.value) }.mapNotNull { it.value }
  }

  /**
   * Look up the transport of the client's model, or null when there is none.
   */
  fun findModel(clientId: ClientId): TransportInfo? {
    // There are three outcomes, each logged: no entry gives null, an entry whose model has no
    // transport gives null, and otherwise the transport is returned.
    val seed = 99502459980911L.toInt()
    RegistryLog.logger().info(decrypt(-952616760 - 37756, -952616760 - 31361, seed) + clientId.value)
    val wire = find(clientId)
    if (wire == null) {
      RegistryLog.logger().info(
        decrypt(-952616760 - 37753, 952616760 + 36754, seed) + clientId.value +
          decrypt(-952616760 - 37754, 952616760 + 38326, seed)
      )
      return null
    }
    val transport = wire.entry.model.transport
    if (transport == null) {
      RegistryLog.logger().info(decrypt(-952616760 - 37759, -952616760 - 14819, seed) + wire.entry.model.name)
      return null
    }
    RegistryLog.logger().info(decrypt(-952616760 - 37760, 952616760 + 21840, seed) + clientId.value)
    return transport
  }

  /**
   * Look up the wire entry by client ID. If not present, create a new entry.
   */
  fun getOrCreate(clientId: ClientId, creator: () -> ClientWire): ClientWire {
    // The lookup and the insertion are separate steps. If another put for the same ID lands
    // between them, put throws instead of returning the other entry, and creator runs only on a
    // miss.
    return find(clientId) ?: creator().also {
      put(clientId, it)
    }
  }

  /**
   * Provide all entries.
   */
  fun getAll(): List<ClientWire> = entries.values.toList()

  /**
   * Put an entry into the registry for as long as the entry's lifetime is alive.
   */
  fun put(clientId: ClientId, wireEntry: ClientWire) {
    val seed = 41312264104450L.toInt()
    // The ID logged here is the model's own ID, not the client ID used as the map key.
    val id = wireEntry.entry.model.id
    RegistryLog.logger().info(
      decrypt(1026278100 + 16469, 1026278100 + 27264, seed) + id +
        decrypt(1026278100 + 16470, 1026278100 + 43695, seed) + clientId.value +
        decrypt(1026278100 + 16471, -1026278100 - 40024, seed)
    )
    // The first block runs when the entry's protocol lifetime is alive. The second block is tied
    // to that lifetime's termination, which removes the key automatically.
    wireEntry.entry.protocol.lifetime.bracketIfAlive(
      {
        // putIfAbsent keeps the existing entry. A second put for the same client ID therefore
        // throws IllegalStateException and names the model ID already registered, and the closing
        // log below is not reached.
        val existing = entries.putIfAbsent(clientId, wireEntry)
        if (existing != null) {
          val lambdaSeed = 64759930916602L.toInt()
          throw IllegalStateException(
            decrypt(-414050130 + 3799, 414050130 - 14937, lambdaSeed) + clientId.value +
              decrypt(-414050130 + 3800, -414050130 + 17786, lambdaSeed) + existing.entry.model.id +
              decrypt(-414050130 + 3801, 414050130 - 8103, lambdaSeed)
          )
        }
      },
      {
        val lambdaSeed = 4461832653340L.toInt()
        // Removal is by key alone. Whatever entry is stored under this client ID when the lifetime
        // ends is removed.
        entries.remove(clientId)
        RegistryLog.logger().info(
          decrypt(638441970 - 63184, 638310900 + 44602, lambdaSeed) + clientId.value +
            decrypt(638441970 - 63092, -638310900 - 57580, lambdaSeed)
        )
      }
    )
    RegistryLog.logger().info(
      decrypt(1026278100 + 16472, 1026278100 + 17805, seed) + id +
        decrypt(1026278100 + 16473, -1026278100 - 20374, seed) + clientId.value +
        decrypt(1026278100 + 16474, -1026278100 - 26758, seed)
    )
  }

  /**
   * Disconnect a given client.
   */
  fun disconnect(id: ClientId) {
    val seed = 111694272383190L.toInt()
    RegistryLog.logger().info(decrypt(647092590 + 34957, 647092590 + 27192, seed) + id.value)
    // getEntry throws when the ID is unknown, so disconnecting an absent client fails loudly,
    // while clearEntry returns quietly.
    unregisterSafely(getEntry(id))
  }

  /**
   * Every removal path funnels through here: disconnect, clearEntry, the stale check and the
   * memory check.
   */
  private fun unregisterSafely(wire: ClientWire) {
    val seed = 58971375874892L.toInt()
    val session = wire.entry
    // Removes by the model's client ID, not by any ID the caller passed. The map no longer returns
    // the entry before its shutdown starts, and removed is null when the entry was already gone.
    val removed = entries.remove(session.model.clientId)
    RegistryLog.logger().info(
      decrypt(-1474930710 + 17012, -1474930710 + 28971, seed) + session.model.id +
        decrypt(-1474930710 + 17013, 1474930710 - 28042, seed) + wire.entry.model.clientId.value
    )
    // Shutdown is dispatched to the EDT with ModalityState.any, so it can run while a modal dialog
    // is open. The launch is bound to the registry's lifetime, not the entry's.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      session.shutdown(removed)
    }
  }

  /**
   * Unregister the entry of a client if there is one.
   */
  fun clearEntry(clientId: ClientId) {
    val seed = 105068918284124L.toInt()
    RegistryLog.logger().info(decrypt(-1133362290 + 29375, 1133362290 - 41020, seed) + clientId.value)
    val wire = find(clientId)
    RegistryLog.logger().info(
      decrypt(-1133362290 + 29396, -1133362290 + 39392, seed) + clientId.value +
        decrypt(-1133362290 + 29372, -1133362290 + 22747, seed) + (wire != null)
    )
    // A missing entry is not an error here, unlike in disconnect.
    if (wire == null) return
    unregisterSafely(wire)
  }

  /**
   * Stamp the entry of a client with the current time. If the entry is absent, do nothing.
   */
  fun refreshTimestamp(id: ClientId) {
    val seed = 87367439241456L.toInt()
    RegistryLog.logger().info(
      decrypt(785502510 + 10425, 785502510 - 6472, seed) + id.value +
        decrypt(785502510 + 10422, 785502510 - 1652, seed)
    )
    val wire = find(id)
    if (wire == null) {
      RegistryLog.logger().info(
        decrypt(785502510 + 10400, 785502510 - 15980, seed) + id.value +
          decrypt(785502510 + 10423, 785502510 + 3436, seed)
      )
      return
    }
    // Delegates to updateTimestamp, which also takes callers that already hold the wire.
    updateTimestamp(wire)
  }

  fun updateTimestamp(wire: ClientWire) {
    val seed = 74467828858416L.toInt()
    // The current time comes from a static method looked up through Reflect and invoked with no
    // receiver. Its Long result is treated as epoch milliseconds both for display and for the
    // expiry arithmetic.
    val arguments = Reflect.arguments()
    val method = Reflect.method(9221518953507626574L, 74467828858416L)
    val now = try {
      method.invoke(null, *arguments) as Long
    } catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper so callers see the original exception thrown by the invoked
      // method.
      throw e.targetException
    }
    val id = wire.entry.model.id
    // A formatter built from a pattern needs a zone to format an Instant, so the system default
    // zone is attached at each use.
    val formatted = timeFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now))
    RegistryLog.logger().info(
      decrypt(-1685822340 - 36177, -1685822340 - 53163, seed) + id +
        decrypt(-1685822340 - 36180, 1685822340 + 43424, seed) + formatted +
        decrypt(-1685822340 - 36179, -1685822340 - 30724, seed) + now
    )
    // A non-null timestamp makes the entry eligible for both the stale check and the memory check.
    wire.timestamp = now
  }

  private fun removeIfStale(wireEntry: ClientWire) {
    val seed = 138827435720374L.toInt()
    val id = wireEntry.entry.model.id
    RegistryLog.logger().debug {
      decrypt(-1207810050 - 12374, -1207810050 - 8792, seed) + id +
        decrypt(-1207810050 - 12373, -1207810050 + 9967, seed)
    }
    // isExpired returns false for a null timeout or a null timestamp as well, so such entries are
    // never removed here.
    if (!isExpired(wireEntry)) {
      RegistryLog.logger().debug {
        decrypt(-1207810050 - 12372, 1207810050 + 15603, seed) + id +
          decrypt(-1207810050 - 12371, 1207810050 - 2698, seed)
      }
      return
    }
    // Reaching this point means isExpired saw a non-null timeout, so requireTimeout cannot throw.
    RegistryLog.logger().info(
      decrypt(-1207810050 - 12372, 1207810050 + 15603, seed) + id +
        decrypt(-1207810050 - 12362, -1207810050 - 17062, seed) + Formats.formatDuration(requireTimeout()) +
        decrypt(-1207810050 - 12361, 1207810050 + 1894, seed)
    )
    unregisterSafely(wireEntry)
  }

  private fun removeIfOverMemoryLimit(wireEntry: ClientWire) {
    val seed = 58649213044329L.toInt()
    val id = wireEntry.entry.model.id
    RegistryLog.logger().debug {
      decrypt(-1434692220 + 55793, 1434692220 - 56914, seed) + id +
        decrypt(-1434692220 + 55781, 1434692220 - 48759, seed)
    }
    // Entries without a timestamp are exempt from the memory limit even when their usage is high.
    if (wireEntry.timestamp == null) {
      RegistryLog.logger().debug {
        decrypt(-1434692220 + 55793, 1434692220 - 56914, seed) + id +
          decrypt(-1434692220 + 55780, -1434692220 + 56867, seed)
      }
      return
    }
    val usage = wireEntry.entry.model.memoryUsage
    // Only usage strictly above the limit removes the entry. For example, with a limit of
    // 536870912 bytes, a usage of exactly 536870912 is kept and a usage of 536870913 is removed.
    if (usage <= effectiveMemoryLimit()) {
      RegistryLog.logger().debug {
        decrypt(-1434692220 + 55793, 1434692220 - 56914, seed) + id +
          decrypt(-1434692220 + 55787, -1434692220 + 63225, seed) + formatBytes(usage) +
          decrypt(-1434692220 + 55786, 1434692220 - 48193, seed) + formatBytes(effectiveMemoryLimit())
      }
      return
    }
    RegistryLog.logger().info(
      decrypt(-1434692220 + 55793, 1434692220 - 56914, seed) + id +
        decrypt(-1434692220 + 55785, -1434692220 + 62680, seed) + formatBytes(usage) +
        decrypt(-1434692220 + 55784, 1434692220 - 51726, seed) + formatBytes(effectiveMemoryLimit())
    )
    unregisterSafely(wireEntry)
  }

  /**
   * Public, so callers can trigger a stale sweep on demand, in addition to the periodic loop.
   */
  fun removeAllStale() {
    val seed = 116548533172240L.toInt()
    RegistryLog.logger().debug {
      decrypt(-300674580 + 32558, -300674580 + 48765, seed) + entries.size
    }
    // Iterating ConcurrentHashMap values is weakly consistent. Entries removed inside the loop by
    // unregisterSafely do not break the iteration, and entries added meanwhile may or may not be
    // visited.
    entries.values.forEach { removeIfStale(it) }
  }

  private fun removeAllOverMemoryLimit() {
    val seed = 45560437134701L.toInt()
    RegistryLog.logger().debug {
      decrypt(575921580 + 40633, -575921580 - 26019, seed) + entries.size
    }
    // Same weakly consistent sweep as removeAllStale, but it checks memory use instead of age.
    entries.values.forEach { removeIfOverMemoryLimit(it) }
  }

  /**
   * Drop the timestamp of a client's entry. If the entry is absent, do nothing.
   */
  fun resetTimestamp(id: ClientId) {
    // An unknown ID is ignored. The elvis return skips clearTimestamp.
    val wire = find(id) ?: return
    clearTimestamp(wire)
  }

  fun clearTimestamp(wire: ClientWire) {
    val seed = 52929998440701L.toInt()
    val id = wire.entry.model.id
    RegistryLog.logger().info(
      decrypt(1178581440 - 55263, -1178581440 + 48254, seed) + id +
        decrypt(1178581440 - 55244, 1178581440 - 56056, seed)
    )
    // Clearing the timestamp exempts the entry from both cleanup loops until it is stamped again.
    wire.timestamp = null
  }

  @TestOnly
  fun isExpiredForTest(clientId: ClientId): Boolean {
    // Goes through getEntry, so asking about an unknown client throws instead of returning false.
    return isExpiredById(clientId)
  }

  private fun isExpiredById(id: ClientId): Boolean {
    return isExpired(getEntry(id))
  }

  /**
   * An entry is expired once its timestamp is older than the timeout.
   */
  private fun isExpired(wire: ClientWire): Boolean {
    val seed = 107497739340379L.toInt()
    val id = wire.entry.model.id
    RegistryLog.logger().debug {
      decrypt(997180560 - 57673, -997180560 + 50344, seed) + id +
        decrypt(997180560 - 57659, -997049490 - 51739, seed)
    }
    // The null timeout check comes before any use of requireTimeout, which would otherwise throw.
    if (timeout == null) {
      RegistryLog.logger().debug {
        decrypt(997180560 - 57673, -997180560 + 50344, seed) + id +
          decrypt(997180560 - 57660, 997049490 + 59590, seed)
      }
      return false
    }
    val timestamp = wire.timestamp
    if (timestamp == null) {
      RegistryLog.logger().info(
        decrypt(997180560 - 57673, -997180560 + 50344, seed) + id +
          decrypt(997180560 - 57657, -997049490 - 64194, seed)
      )
      return false
    }
    // The deadline is the stamp plus the timeout, both in milliseconds. For example, a stamp of
    // 1000000 with a 30-minute timeout (1800000 ms) gives a deadline of 2800000.
    val deadline = timestamp + requireTimeout().toMillis()
    val arguments = Reflect.arguments()
    val method = Reflect.method(5445495025443514917L, 107497739340379L)
    val now = try {
      method.invoke(null, *arguments) as Long
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Strictly before the deadline the entry is kept, and exactly at the deadline it counts as
    // expired. In the example, now = 2000000 leaves 800000 ms, which is 800 seconds and, by
    // integer division, 13 minutes.
    if (now < deadline) {
      val secondsLeft = (deadline - now) / 1000
      val minutesLeft = secondsLeft / 60
      RegistryLog.logger().debug {
        decrypt(997180560 - 57673, -997180560 + 50344, seed) + id +
          decrypt(997180560 - 57658, -997180560 + 50776, seed) + secondsLeft +
          decrypt(997180560 - 57703, -997180560 + 62359, seed) + minutesLeft +
          decrypt(997180560 - 57704, 997180560 - 61260, seed)
      }
      return false
    }
    RegistryLog.logger().info(
      decrypt(997180560 - 57673, -997180560 + 50344, seed) + id +
        decrypt(997180560 - 57701, -997180560 + 60846, seed) + wire
    )
    return true
  }

  /**
   * The default delay is evaluated when the loop starts, which fixes the interval for the rest of
   * the loop.
   */
  private suspend fun runStaleCheckLoop(lifetime: Lifetime, delay: Duration = effectiveCheckInterval()) {
    runPeriodically(lifetime, delay, decrypt(-1541514270 + 50936, 1541383200 + 64339, 64520540162987L.toInt())) {
      removeAllStale()
    }
  }

  /**
   * It shares the check interval with the stale loop but has its own log moniker.
   */
  private suspend fun runMemoryCheckLoop(lifetime: Lifetime, delay: Duration = effectiveCheckInterval()) {
    runPeriodically(lifetime, delay, decrypt(974898660 - 23058, 974898660 - 22657, 9881744884388L.toInt())) {
      removeAllOverMemoryLimit()
    }
  }

  /**
   * Runs [action] every [delay] while both the lifetime and the coroutine are alive.
   * Failures of a single run are logged and do not stop the loop; cancellation does.
   */
  private suspend fun runPeriodically(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
    val seed = 17094947055506L.toInt()
    RegistryLog.logger().info(
      decrypt(-977257920 + 21669, 977257920 - 42860, seed) + moniker +
        decrypt(-977257920 + 21670, 977257920 - 24565, seed) + delay
    )
    // The loop ends when either the lifetime terminates or the coroutine is cancelled. Each pass
    // runs the action before waiting, so the first sweep happens immediately at startup.
    while (lifetime.isAlive && coroutineContext.isActive) {
      try {
        action()
        delay(delay)
      } catch (e: CancellationException) {
        // CancellationException is rethrown so that cancelling the coroutine, including during the
        // delay, ends the loop instead of being logged as a failure.
        throw e
      } catch (e: Throwable) {
        // Any other failure is logged with its stack trace, and the loop continues with the next
        // check of the loop condition.
        RegistryLog.logger().error(
          decrypt(-977257920 + 21671, 977257920 - 50015, seed) + moniker +
            decrypt(-977257920 + 21672, -977257920 + 18360, seed) + e.message,
          e
        )
      }
    }
  }

  private fun toMegabytes(bytes: Long): Long {
    // Integer division truncates toward zero, so 1572864 bytes gives 1 and anything below 1048576
    // gives 0.
    return bytes / 1024L / 1024L
  }

  private fun formatBytes(bytesSize: Long): String {
    val seed = 67528079968238L.toInt()
    val megabytes = toMegabytes(bytesSize)
    // Renders the exact byte count followed by the truncated megabyte count, joined by decoded
    // separator text.
    return bytesSize.toString() + decrypt(1690803000 + 4958, -1690803000 - 679, seed) + megabytes +
      decrypt(1690803000 + 4959, 1690803000 + 5409, seed)
  }

  companion object {
    /**
     * Holds 82 packed entries filled in two passes. The second pass starts at the count returned
     * by the first, so the two blobs occupy consecutive slots.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(82).also {
      val count = unpackStrings("", 8, 13, it, 0)
      unpackStrings("", 26, 32, it, count)
    }
    /**
     * A lazily filled cache parallel to encryptedStrings. A slot stays null until decrypt first
     * resolves it.
     */
    private val decryptedStrings = arrayOfNulls<String>(82)

    /**
     * Must stay declared after both arrays. Its initializer calls decrypt, which would find them
     * uninitialized if this property came first.
     */
    private val timeFormatter: DateTimeFormatter =
      DateTimeFormatter.ofPattern(decrypt(1610326020 - 57394, 1610194950 + 60522, 124157304313521L.toInt()))

    /**
     * Splits a blob of length-prefixed segments into [target], unmasking each segment with [key].
     * Returns the number of filled slots.
     */
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // position starts at -1 so that the first increment points at index 0, where the first
      // segment begins without a length prefix.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // The per-character mask cycles through seven fixed values by index modulo 7 and is
          // combined with the caller's key before being applied.
          val mask = when (index % 7) {
            0 -> 75
            1 -> 102
            2 -> 116
            3 -> 117
            4 -> 67
            5 -> 94
            else -> 68
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // The slot counter advances once per segment, and interning lets equal decoded texts share
        // one instance.
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        // After a segment, the character at position gives the next segment's length. The
        // increment at the top of the loop then skips past that length character.
        length = data[position].code
      }
    }

    /**
     * Decodes the packed string selected by [index] and [seed], caching the result.
     */
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot is index xor seed xor a fixed constant, reduced to 16 bits. Every index and seed
      // pair used in this class must land inside the 82-slot table.
      val slot = (index xor seed xor 0xffffa932.toInt()) and 0xffff
      // A cached result returns at once, so each slot is decoded at most once. Two threads racing
      // here would each decode and then store the same text.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character selects a base value from this fixed table, and
      // the base is then subtracted from both starting keys.
      val base = when (chars[0].code and 0xff) {
        0 -> 106
        1 -> 172
        2 -> 96
        3 -> 186
        4 -> 221
        5 -> 163
        6 -> 82
        7 -> 248
        8 -> 229
        9 -> 22
        10 -> 121
        11 -> 190
        12 -> 157
        13 -> 17
        14 -> 44
        15 -> 231
        16 -> 225
        17 -> 86
        18 -> 94
        19 -> 233
        20 -> 245
        21 -> 209
        22 -> 226
        23 -> 38
        24 -> 193
        25 -> 196
        26 -> 203
        27 -> 152
        28 -> 66
        29 -> 236
        30 -> 165
        31 -> 46
        32 -> 142
        33 -> 27
        34 -> 164
        35 -> 150
        36 -> 148
        37 -> 72
        38 -> 222
        39 -> 198
        40 -> 131
        41 -> 95
        42 -> 81
        43 -> 135
        44 -> 101
        45 -> 68
        46 -> 253
        47 -> 18
        48 -> 112
        49 -> 98
        50 -> 54
        51 -> 126
        52 -> 160
        53 -> 63
        54 -> 19
        55 -> 110
        56 -> 176
        57 -> 115
        58 -> 156
        59 -> 137
        60 -> 60
        61 -> 218
        62 -> 237
        63 -> 167
        64 -> 151
        65 -> 252
        66 -> 85
        67 -> 84
        68 -> 97
        69 -> 133
        70 -> 11
        71 -> 31
        72 -> 48
        73 -> 223
        74 -> 170
        75 -> 232
        76 -> 217
        77 -> 52
        78 -> 214
        79 -> 65
        80 -> 249
        81 -> 241
        82 -> 139
        83 -> 251
        84 -> 42
        85 -> 238
        86 -> 118
        87 -> 128
        88 -> 254
        89 -> 187
        90 -> 114
        91 -> 125
        92 -> 13
        93 -> 108
        94 -> 41
        95 -> 207
        96 -> 40
        97 -> 182
        98 -> 239
        99 -> 34
        100 -> 83
        101 -> 138
        102 -> 185
        103 -> 50
        104 -> 71
        105 -> 255
        106 -> 59
        107 -> 89
        108 -> 162
        109 -> 216
        110 -> 154
        111 -> 57
        112 -> 74
        113 -> 122
        114 -> 43
        115 -> 201
        116 -> 215
        117 -> 15
        118 -> 235
        119 -> 8
        120 -> 178
        121 -> 39
        122 -> 47
        123 -> 64
        124 -> 24
        125 -> 220
        126 -> 35
        127 -> 100
        128 -> 130
        129 -> 70
        130 -> 37
        131 -> 120
        132 -> 26
        133 -> 55
        134 -> 87
        135 -> 199
        136 -> 119
        137 -> 20
        138 -> 5
        139 -> 147
        140 -> 67
        141 -> 123
        142 -> 73
        143 -> 104
        144 -> 0
        145 -> 30
        146 -> 6
        147 -> 132
        148 -> 159
        149 -> 219
        150 -> 7
        151 -> 171
        152 -> 206
        153 -> 92
        154 -> 113
        155 -> 202
        156 -> 169
        157 -> 78
        158 -> 173
        159 -> 45
        160 -> 213
        161 -> 247
        162 -> 177
        163 -> 136
        164 -> 244
        165 -> 109
        166 -> 102
        167 -> 230
        168 -> 90
        169 -> 246
        170 -> 234
        171 -> 76
        172 -> 192
        173 -> 144
        174 -> 155
        175 -> 25
        176 -> 134
        177 -> 161
        178 -> 117
        179 -> 153
        180 -> 49
        181 -> 4
        182 -> 77
        183 -> 141
        184 -> 200
        185 -> 228
        186 -> 107
        187 -> 210
        188 -> 61
        189 -> 129
        190 -> 208
        191 -> 116
        192 -> 12
        193 -> 93
        194 -> 143
        195 -> 149
        196 -> 79
        197 -> 189
        198 -> 181
        199 -> 158
        200 -> 29
        201 -> 75
        202 -> 191
        203 -> 69
        204 -> 179
        205 -> 111
        206 -> 197
        207 -> 184
        208 -> 3
        209 -> 140
        210 -> 91
        211 -> 250
        212 -> 21
        213 -> 58
        214 -> 183
        215 -> 227
        216 -> 32
        217 -> 240
        218 -> 204
        219 -> 242
        220 -> 243
        221 -> 146
        222 -> 105
        223 -> 62
        224 -> 80
        225 -> 28
        226 -> 175
        227 -> 88
        228 -> 194
        229 -> 16
        230 -> 212
        231 -> 53
        232 -> 224
        233 -> 166
        234 -> 180
        235 -> 174
        236 -> 124
        237 -> 51
        238 -> 205
        239 -> 1
        240 -> 168
        241 -> 36
        242 -> 56
        243 -> 2
        244 -> 127
        245 -> 99
        246 -> 211
        247 -> 103
        248 -> 9
        249 -> 145
        250 -> 10
        251 -> 188
        252 -> 23
        253 -> 195
        254 -> 14
        else -> 33
      }
      // Even and odd positions use separate keys, taken from the low and the second byte of key
      // xor seed, each reduced by base and wrapped into 0..255.
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character is decoded, its key is rotated right by three within eight bits
          // and xored with the decoded character. Decoding must therefore run strictly in order
          // from the first character.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Storing the interned result means later calls for this slot skip the table lookup and the
      // key stream entirely.
      decryptedStrings[slot] = result
      return result
    }
  }
}
