// Stand-in for the host's base of a persisted settings state: its fields are stored properties, each knowing its name and its default.
package com.intellij.openapi.components

abstract class BaseState {
  private val properties = mutableListOf<StoredProperty<Any>>()

  /** A field of this state, starting at [defaultValue]. */
  protected fun <T> property(defaultValue: T): StoredProperty<T> =
    StoredProperty(defaultValue).also { @Suppress("UNCHECKED_CAST") properties.add(it as StoredProperty<Any>) }

  /** The stored properties of this state, in the order they were declared. */
  fun __getProperties(): List<StoredProperty<Any>> = properties
}
