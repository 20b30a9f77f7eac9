// Stand-in for the host's presentation of an action: its text, whether it is shown and enabled, and client properties.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.util.Key
import java.util.concurrent.ConcurrentHashMap

class Presentation(text: String? = null) {
  private val changes = java.beans.PropertyChangeSupport(this)
  var text: String? = text
    set(value) { val old = field; field = value; changes.firePropertyChange("text", old, value) }
  var icon: javax.swing.Icon? = null
    set(value) { val old = field; field = value; changes.firePropertyChange("icon", old, value) }
  /** Told of each change of the text, the icon or a client property (named by its key). */
  fun addPropertyChangeListener(listener: java.beans.PropertyChangeListener) = changes.addPropertyChangeListener(listener)
  var isEnabledAndVisible: Boolean = true
  var isVisible: Boolean = true
  var isEnabled: Boolean = true
  private val clientProperties = ConcurrentHashMap<Key<*>, Any>()

  fun <T> putClientProperty(key: Key<T>, value: T?) {
    val old = if (value == null) clientProperties.remove(key) else clientProperties.put(key, value)
    changes.firePropertyChange(key.toString(), old, value)
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> getClientProperty(key: Key<T>): T? = clientProperties[key] as T?

  fun clone(): Presentation = Presentation(text).also { it.isEnabledAndVisible = isEnabledAndVisible; it.clientProperties.putAll(clientProperties) }
}
