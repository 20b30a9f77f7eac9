// Stand-in for the host's message bundles: messages read from a properties resource next to the bundle class, {0}… filled with MessageFormat; a missing key gives !key!.
package com.intellij

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

open class DynamicBundle(private val bundleClass: Class<*>, private val pathToBundle: String) {
  constructor(pathToBundle: String) : this(DynamicBundle::class.java, pathToBundle)

  private val bundle: ResourceBundle? by lazy {
    try { ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, bundleClass.classLoader) } catch (e: MissingResourceException) { null }
  }

  fun getMessage(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return "!$key!"
    return if (params.isEmpty()) pattern else MessageFormat(pattern).format(params)
  }

  fun containsKey(key: String): Boolean = bundle?.containsKey(key) == true

  fun messagePointer(key: String, vararg params: Any?): () -> String = { getMessage(key, *params) }
}
