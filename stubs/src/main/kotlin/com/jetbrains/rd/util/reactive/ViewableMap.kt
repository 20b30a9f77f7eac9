// Stand-in for the host's rd viewable map: entries in insertion order; additions and removals are signalled to the viewers.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.Collections

open class ViewableMap<K : Any, V : Any> private constructor(private val storage: MutableMap<K, V>) : IViewableMap<K, V>, Map<K, V> by storage {
  constructor() : this(Collections.synchronizedMap(LinkedHashMap()))

  private val changes = Signal<Triple<AddRemove, K, V>>()

  override fun set(key: K, value: V) {
    storage.put(key, value)?.let { changes.fire(Triple(AddRemove.Remove, key, it)) }
    changes.fire(Triple(AddRemove.Add, key, value))
  }

  override fun remove(key: K): V? = storage.remove(key)?.also { changes.fire(Triple(AddRemove.Remove, key, it)) }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    storage.entries.toList().forEach { (k, v) -> handler(AddRemove.Add, k, v) }
    changes.advise(lifetime) { (kind, k, v) -> handler(kind, k, v) }
  }

  /** Calls [handler] once when [key] is removed (while [lifetime] lasts); [modality] is the modality the handler may run in. */
  fun adviseRemoveItem(lifetime: Lifetime, key: K, modality: Any?, handler: () -> Unit) {
    val once = lifetime.createNested()
    changes.advise(once) { (kind, k, _) -> if (kind == AddRemove.Remove && k == key) { once.terminate(); handler() } }
  }
}
