// Stand-in for the host's rd lifetime: a scope whose termination actions run once, in reverse order; nested lifetimes end with their parent.
package com.jetbrains.rd.util.lifetime

import com.jetbrains.rd.util.threading.coroutines.coroutineScope as lifetimeScope
import java.util.concurrent.CopyOnWriteArrayList

enum class LifetimeStatus { Alive, Canceling, Terminating, Terminated }

sealed class Lifetime {
  abstract val status: LifetimeStatus
  abstract fun onTerminationIfAlive(action: () -> Unit): Boolean

  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTermination(closeable: AutoCloseable) = onTermination { closeable.close() }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  /** The scope whose coroutines are cancelled when this lifetime ends. */
  val coroutineScope: kotlinx.coroutines.CoroutineScope get() = lifetimeScope

  fun createNested(atomicAction: (LifetimeDefinition) -> Unit): LifetimeDefinition =
    createNested().also { def -> try { atomicAction(def) } catch (e: Throwable) { def.terminate(); throw e } }

  fun <T> executeIfAlive(action: () -> T): T? = if (status == LifetimeStatus.Alive) action() else null

  /** Runs [opening] now and [terminationAction] when the lifetime ends. */
  fun <T> bracket(opening: () -> T, terminationAction: () -> Unit): T = opening().also { onTermination(terminationAction) }

  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    onTermination(terminationAction)
    return result
  }

  /** Like [bracketIfAlive], with the opened value handed to [terminationAction]. */
  fun <T> bracketIfAliveEx(opening: () -> T, terminationAction: (T) -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    onTermination { terminationAction(result) }
    return result
  }

  /** Like [bracket], but fails when the lifetime has already ended. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T {
    check(status == LifetimeStatus.Alive) { "lifetime is not alive" }
    return bracket(opening, terminationAction)
  }

  companion object {
    val Eternal: Lifetime = LifetimeDefinition()
    val Terminated: Lifetime = LifetimeDefinition().apply { terminate() }
    fun intersect(vararg lifetimes: Lifetime): LifetimeDefinition = LifetimeDefinition().also { def ->
      lifetimes.forEach { it.onTermination { def.terminate() } }
    }
  }
}

open class LifetimeDefinition() : Lifetime() {
  private val actions = CopyOnWriteArrayList<() -> Unit>()
  @Volatile private var myStatus = LifetimeStatus.Alive
  override val status: LifetimeStatus get() = myStatus
  val lifetime: Lifetime get() = this
  /** A name for the lifetime, shown when it is debugged. */
  var id: Any? = null

  constructor(parent: Lifetime) : this() {
    parent.onTermination { terminate() }
  }

  override fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(this) {
    if (myStatus != LifetimeStatus.Alive) false else { actions.add(action); true }
  }

  @JvmOverloads
  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean {
    synchronized(this) {
      if (myStatus != LifetimeStatus.Alive) return false
      myStatus = LifetimeStatus.Terminating
    }
    actions.reversed().forEach { it() }
    actions.clear()
    myStatus = LifetimeStatus.Terminated
    return true
  }

  companion object {
    val Terminated: LifetimeDefinition = LifetimeDefinition().apply { terminate() }
  }
}

val Lifetime.isAlive: Boolean get() = status == LifetimeStatus.Alive
val Lifetime.isNotAlive: Boolean get() = !isAlive

fun Lifetime.intersect(other: Lifetime): LifetimeDefinition = Lifetime.intersect(this, other)

/** One lifetime at a time: starting the next ends the previous one. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition = LifetimeDefinition.Terminated

  fun next(): LifetimeDefinition = synchronized(this) {
    current.terminate()
    LifetimeDefinition(parent).also { current = it }
  }

  fun terminateCurrent() { synchronized(this) { current.terminate() } }

  fun isTerminated(): Boolean = current.isNotAlive
}
