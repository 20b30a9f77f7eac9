// Stand-in for the host's rd reactive primitives: sources, signals and properties whose subscriptions live as long as the lifetime given.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

interface IScheduler {
  fun queue(action: () -> Unit)
  val isActive: Boolean
  /**
   * Does nothing here, unlike the rd framework's scheduler, whose default assertThread reports an
   * error when it is called while the scheduler is not active on the current thread.
   */
  fun assertThread(debugInfo: Any? = null) {}
  fun invokeOrQueue(action: () -> Unit) = if (isActive) action() else queue(action)
}

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

open class Signal<T> : ISignal<T> {
  private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) = listeners.forEach { it(value) }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    val h: (T) -> Unit = { if (lifetime.isAlive) handler(it) }
    listeners.add(h)
    lifetime.onTermination { listeners.remove(h) }
  }

  companion object {
    fun <T> Void(): Signal<T> = Signal()
  }
}

fun ISignal<Unit>.fire() = fire(Unit)

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>

  /** Calls [handler] with each value and a lifetime that lasts until the next value. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    val values = com.jetbrains.rd.util.lifetime.SequentialLifetimes(lifetime)
    advise(lifetime) { handler(values.next(), it) }
  }
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T
  fun set(newValue: T) { value = newValue }
}

/** Advising a property first hands the current value, then every change. */
open class Property<T>(initial: T) : IProperty<T> {
  private val changes = Signal<T>()
  @Volatile private var current: T = initial
  override val change: ISource<T> get() = changes

  override var value: T
    get() = current
    set(newValue) {
      if (current == newValue) return
      current = newValue
      changes.fire(newValue)
    }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    handler(current)
  }
}

fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur -> val p = prev; prev = Maybe.Just(cur); handler(p, cur) }
}

fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val nested = lifetime.createNested()
  advise(nested) { nested.terminate(); handler(it) }
}

/** Sets [value] while [lifetime] lasts: when it ends, the property goes back to null unless it changed meanwhile. */
fun <T : Any> IProperty<T?>.setValue(lifetime: Lifetime, value: T) {
  this.value = value
  lifetime.onTermination { if (this.value == value) this.value = null }
}

/** Keeps [target] equal to this list, each element converted. */
fun <T, R> IViewableList<T>.flowInto(lifetime: Lifetime, target: MutableList<R>, converter: (T) -> R) =
  adviseAddRemove(lifetime) { kind, index, value -> if (kind == AddRemove.Add) target.add(index, converter(value)) else target.removeAt(index) }

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) =
  advise(lifetime) { if (it != null) handler(it) }

fun <T> IPropertyView<T>.adviseUntil(lifetime: Lifetime, handler: (T) -> Boolean) {
  val nested = lifetime.createNested()
  advise(nested) { if (handler(it)) nested.terminate() }
}

fun <T : Any> IPropertyView<T?>.valueOrThrow(): T = value ?: throw IllegalStateException("property has no value")

fun <T : Any> IPropertyView<T?>.valueOrDefault(default: T): T = value ?: default

fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { on ->
    if (on && current == null) current = lifetime.createNested().also(action)
    else if (!on) { current?.terminate(); current = null }
  }
}

fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) = map { !it }.whenTrue(lifetime, action)

fun IPropertyView<Boolean>.hasTrueValue(): Boolean = value

fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = f(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(f(it)) }
    }
    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.advise(lifetime) { handler(f(it)) }
  }
}

fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) = advise(lifetime) { target.value = it }

fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<R>, converter: (T) -> R) =
  advise(lifetime) { target.value = converter(it) }

val <T : Any> IPropertyView<T?>.valueOrThrow: T get() = value ?: throw IllegalStateException("property has no value")

val IPropertyView<Boolean?>.hasTrueValue: Boolean get() = value == true
