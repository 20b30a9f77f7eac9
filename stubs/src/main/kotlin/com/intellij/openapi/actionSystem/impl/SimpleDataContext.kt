// Stand-in for the host's data context over a fixed map of values.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey

class SimpleDataContext private constructor(private val values: Map<String, Any?>) : DataContext {
  override fun getData(dataId: String): Any? = values[dataId]

  class Builder {
    private val values = LinkedHashMap<String, Any?>()
    /**
     * A key added twice keeps its last value in this stub, while the platform builder rejects a
     * repeated key.
     */
    fun <T> add(key: DataKey<T>, value: T?): Builder = apply { values[key.name] = value }
    fun build(): DataContext = SimpleDataContext(values.toMap())
  }

  companion object {
    @JvmStatic fun builder(): Builder = Builder()
  }
}
