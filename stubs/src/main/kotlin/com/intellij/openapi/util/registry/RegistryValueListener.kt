// Stand-in for the host's listener of a registry value: told after the value is set.
package com.intellij.openapi.util.registry

interface RegistryValueListener {
  fun afterValueChanged(value: RegistryValue) {}

  companion object {
    /** The listeners of each key. */
    internal val listeners = java.util.concurrent.ConcurrentHashMap<String, MutableList<RegistryValueListener>>()
  }
}
