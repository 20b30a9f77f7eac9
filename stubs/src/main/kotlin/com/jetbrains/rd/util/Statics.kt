// Stand-in for the rd framework's static registry: per type, a stack of values; the last one pushed is current until it is closed.
package com.jetbrains.rd.util

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

class Statics<T : Any> private constructor() {
  private val stack = CopyOnWriteArrayList<T>()

  fun get(): T? = stack.lastOrNull()

  fun push(value: T): AutoCloseable {
    stack.add(value)
    return AutoCloseable { stack.remove(value) }
  }

  companion object {
    private val byType = ConcurrentHashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(type: KClass<T>): Statics<T> = byType.getOrPut(type) { Statics<T>() } as Statics<T>
  }
}
