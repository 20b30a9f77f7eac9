// Stand-in for the host's stored property of a settings state (BaseState): a field with a name and a default.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StoredProperty<T>(private val defaultValue: T) : ReadWriteProperty<BaseState, T> {
  /** The name of the field this property stands behind. */
  var name: String? = null
    private set

  @Volatile private var value: T = defaultValue

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredProperty<T> = apply { name = property.name }

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  /** Whether the field holds its default; a nested state does when all its own fields do. */
  fun isEqualToDefault(): Boolean = when (val current = value) {
    is BaseState -> current.__getProperties().all { it.isEqualToDefault() }
    else -> current == defaultValue
  }
}
