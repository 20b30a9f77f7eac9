// Stand-in for the host's rd collection helpers: an element kept in a collection while a lifetime lasts.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value], which must not be there yet, and removes it again when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  require(value !in this) { "Duplicate value: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}

/** Puts [value] under [key], which must not be there yet, and removes it again when [lifetime] ends. */
fun <K : Any, V : Any> com.jetbrains.rd.util.reactive.ViewableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(key !in this) { "Duplicate key: $key" }
  set(key, value)
  lifetime.onTermination { remove(key) }
}

/** Puts [value] under [key], which must not be there yet, and removes it again when [lifetime] ends. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(key !in this) { "Duplicate key: $key" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}
