// Stand-in for the host's rd viewable map: a map whose entries can be put and removed, and each addition or removal viewed.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface IViewableMap<K : Any, V : Any> : Map<K, V> {
  operator fun set(key: K, value: V)
  fun remove(key: K): V?

  /** Calls [handler] for each entry there now (as added), then for each entry added or removed while [lifetime] lasts. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit)

  /** Calls [handler] for each entry with a lifetime that ends when the entry is removed. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val lifetimes = HashMap<K, com.jetbrains.rd.util.lifetime.LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      if (kind == AddRemove.Add) lifetime.createNested().also { lifetimes[key] = it; handler(it, key, value) }
      else lifetimes.remove(key)?.terminate()
    }
  }
}
