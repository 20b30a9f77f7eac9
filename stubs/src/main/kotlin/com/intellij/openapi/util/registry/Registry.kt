// Stand-in for the host's registry: each key is read from the system property of the same name.
package com.intellij.openapi.util.registry

import java.util.MissingResourceException

class RegistryValue(val key: String) {
  /**
   * This stub has no bundled defaults, so any key not set as a system property throws here, while
   * the real registry falls back to the key's shipped default.
   */
  fun asString(): String = System.getProperty(key) ?: throw MissingResourceException("Registry key $key is not set", "Registry", key)
  /**
   * An unset key reads as false in this stub, where the real registry throws
   * MissingResourceException for a key it does not define.
   */
  fun asBoolean(): Boolean = System.getProperty(key)?.toBoolean() ?: false
  fun asInteger(): Int = asString().trim().toInt()
  fun asDouble(): Double = asString().trim().toDouble()
  fun setValue(value: String) {
    System.setProperty(key, value)
    RegistryValueListener.listeners[key]?.forEach { it.afterValueChanged(this) }
  }
  fun setValue(value: Boolean) = setValue(value.toString())
  fun setValue(value: Int) = setValue(value.toString())
  /** The colour the key holds, as #rrggbb or r,g,b; [defaultValue] when it is unset or holds neither. */
  fun asColor(defaultValue: java.awt.Color?): java.awt.Color? {
    val text = System.getProperty(key)?.trim() ?: return defaultValue
    val parts = text.split(',').map { it.trim().toIntOrNull() }
    if (parts.size == 3 && parts.all { it != null }) return java.awt.Color(parts[0]!!, parts[1]!!, parts[2]!!)
    return runCatching { java.awt.Color.decode(if (text.startsWith("#")) text else "#$text") }.getOrDefault(defaultValue)
  }

  /** Calls [listener] after the value is set through this registry, until [parentDisposable] is disposed. */
  fun addListener(listener: RegistryValueListener, parentDisposable: com.intellij.openapi.Disposable) {
    val listeners = RegistryValueListener.listeners.getOrPut(key) { java.util.concurrent.CopyOnWriteArrayList() }
    listeners.add(listener)
    com.intellij.openapi.util.Disposer.register(parentDisposable) { listeners.remove(listener) }
  }

  override fun toString(): String = "$key=${System.getProperty(key)}"
}

class Registry {
  companion object {
    @JvmStatic fun get(key: String): RegistryValue = RegistryValue(key)
    @JvmStatic fun `is`(key: String): Boolean = get(key).asBoolean()
    @JvmStatic fun `is`(key: String, defaultValue: Boolean): Boolean = System.getProperty(key)?.toBoolean() ?: defaultValue
    @JvmStatic fun intValue(key: String): Int = get(key).asInteger()
    @JvmStatic fun intValue(key: String, defaultValue: Int): Int = System.getProperty(key)?.trim()?.toIntOrNull() ?: defaultValue
    @JvmStatic fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int = intValue(key, defaultValue).coerceIn(minValue, maxValue)
    @JvmStatic fun doubleValue(key: String): Double = get(key).asDouble()
    @JvmStatic fun stringValue(key: String): String = get(key).asString()
  }
}
