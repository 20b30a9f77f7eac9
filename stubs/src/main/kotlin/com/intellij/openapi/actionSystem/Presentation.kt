// Stand-in for the host's presentation of an action: its text, whether it is shown and enabled, and client properties.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.util.Key
import java.util.concurrent.ConcurrentHashMap

class Presentation(var text: String? = null) {
  var isEnabledAndVisible: Boolean = true
  var isVisible: Boolean = true
  var isEnabled: Boolean = true
  private val clientProperties = ConcurrentHashMap<Key<*>, Any>()

  fun <T> putClientProperty(key: Key<T>, value: T?) { if (value == null) clientProperties.remove(key) else clientProperties[key] = value }

  @Suppress("UNCHECKED_CAST")
  fun <T> getClientProperty(key: Key<T>): T? = clientProperties[key] as T?

  fun clone(): Presentation = Presentation(text).also { it.isEnabledAndVisible = isEnabledAndVisible; it.clientProperties.putAll(clientProperties) }
}
