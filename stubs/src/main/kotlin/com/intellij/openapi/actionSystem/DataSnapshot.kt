// Stand-in for the host's data snapshot: the values a data context held when an action started.
package com.intellij.openapi.actionSystem

interface DataSnapshot {
  operator fun <T> get(key: DataKey<T>): T?

  companion object {
    /** The snapshot of [context]. */
    @JvmStatic fun of(context: DataContext): DataSnapshot = object : DataSnapshot {
      override fun <T> get(key: DataKey<T>): T? = context.getData(key)
    }
  }
}
