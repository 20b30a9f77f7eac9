// Stand-in for the host's data sink: a provider puts values (or lazy computations of them) under data keys.
package com.intellij.openapi.actionSystem

class DataSink {
  private val values = LinkedHashMap<String, () -> Any?>()

  operator fun <T> set(key: DataKey<T>, data: T?) { if (data != null) values[key.name] = { data } }

  fun <T> lazy(key: DataKey<T>, data: () -> T?) { values[key.name] = data }

  /** The key is claimed with no value: a later provider may not set it. */
  fun <T> lazyNull(key: DataKey<T>) { values[key.name] = { null } }

  /** The keys given, in the order they were given. */
  val keys: Set<String> get() = values.keys

  /** The value under [key]; a lazy one is computed now. */
  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: DataKey<T>): T? = values[key.name]?.invoke() as T?
}
