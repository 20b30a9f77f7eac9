// Stand-in for the host's extension points: the extensions the loaded plug-ins register, for the application (area null) or for one project.
package com.intellij.openapi.extensions

import com.intellij.openapi.components.ComponentManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ExtensionPointName<T : Any>(val name: String) {
  private val byArea = ConcurrentHashMap<Any, CopyOnWriteArrayList<T>>()

  fun getExtensions(areaInstance: ComponentManager?): List<T> = byArea[areaInstance ?: this]?.toList() ?: emptyList()

  val extensionList: List<T> get() = getExtensions(null)

  /** The first application extension that [predicate] accepts; an extension that fails is skipped. */
  fun findFirstSafe(predicate: (T) -> Boolean): T? = extensionList.firstOrNull { runCatching { predicate(it) }.getOrDefault(false) }

  /** The host loads a plug-in's extension into the application (area null) or into a project. */
  fun registerExtension(extension: T, areaInstance: ComponentManager? = null) {
    byArea.getOrPut(areaInstance ?: this) { CopyOnWriteArrayList() }.add(extension)
  }

  /** Runs [action] on each extension; a failing one is logged and the others still run. */
  fun forEachExtensionSafe(action: (T) -> Unit) = extensionList.forEach { extension ->
    runCatching { action(extension) }.onFailure { com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName::class.java).error(it) }
  }

  override fun toString(): String = name

  companion object {
    @JvmStatic fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}
