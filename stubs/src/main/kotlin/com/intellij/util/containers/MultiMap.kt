// Stand-in for the host's multi-map: several values under one key, kept in the order added.
package com.intellij.util.containers

open class MultiMap<K, V> {
  private val map = LinkedHashMap<K, MutableCollection<V>>()

  operator fun get(key: K): Collection<V> = map[key]?.toList() ?: emptyList()

  fun putValue(key: K, value: V) {
    map.getOrPut(key) { ArrayList() }.add(value)
  }

  fun remove(key: K, value: V): Boolean {
    val values = map[key] ?: return false
    val removed = values.remove(value)
    if (values.isEmpty()) map.remove(key)
    return removed
  }

  fun entrySet(): Set<Map.Entry<K, Collection<V>>> = map.entries.map { (k, v) -> java.util.AbstractMap.SimpleImmutableEntry<K, Collection<V>>(k, v.toList()) }.toSet()

  fun isEmpty(): Boolean = map.isEmpty()
}
