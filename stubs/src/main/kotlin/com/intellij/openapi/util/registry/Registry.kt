// Stand-in for the host's registry: each key is read from the system property of the same name.
package com.intellij.openapi.util.registry

import java.util.MissingResourceException

class RegistryValue(val key: String) {
  fun asString(): String = System.getProperty(key) ?: throw MissingResourceException("Registry key $key is not set", "Registry", key)
  fun asBoolean(): Boolean = System.getProperty(key)?.toBoolean() ?: false
  fun asInteger(): Int = asString().trim().toInt()
  fun asDouble(): Double = asString().trim().toDouble()
  fun setValue(value: String) { System.setProperty(key, value) }
  fun setValue(value: Boolean) = setValue(value.toString())
  fun setValue(value: Int) = setValue(value.toString())
  override fun toString(): String = "$key=${System.getProperty(key)}"
}

class Registry {
  companion object {
    @JvmStatic fun get(key: String): RegistryValue = RegistryValue(key)
    @JvmStatic fun `is`(key: String): Boolean = get(key).asBoolean()
    @JvmStatic fun `is`(key: String, defaultValue: Boolean): Boolean = System.getProperty(key)?.toBoolean() ?: defaultValue
    @JvmStatic fun intValue(key: String): Int = get(key).asInteger()
    @JvmStatic fun intValue(key: String, defaultValue: Int): Int = System.getProperty(key)?.trim()?.toIntOrNull() ?: defaultValue
    @JvmStatic fun doubleValue(key: String): Double = get(key).asDouble()
    @JvmStatic fun stringValue(key: String): String = get(key).asString()
  }
}
