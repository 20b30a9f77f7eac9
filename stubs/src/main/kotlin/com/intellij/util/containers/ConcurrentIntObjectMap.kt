// Stand-in for the host's concurrent map with int keys.
package com.intellij.util.containers

import java.util.concurrent.ConcurrentHashMap

open class ConcurrentIntObjectMap<V : Any> {
  private val map = ConcurrentHashMap<Int, V>()
  fun get(key: Int): V? = map[key]
  fun put(key: Int, value: V): V? = map.put(key, value)
  fun putIfAbsent(key: Int, value: V): V? = map.putIfAbsent(key, value)
}
