// Stand-in for the host's rd optional property: a property that may have no value yet; advising hands the value (if any), then every change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

open class OptProperty<T : Any>() : IOptProperty<T> {
  private val changes = Signal<T>()
  @Volatile final override var valueOrNull: T? = null
    private set
  override val hasValue: Boolean get() = valueOrNull != null

  constructor(initial: T) : this() { valueOrNull = initial }

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    valueOrNull = newValue
    changes.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    valueOrNull?.let(handler)
  }
}
