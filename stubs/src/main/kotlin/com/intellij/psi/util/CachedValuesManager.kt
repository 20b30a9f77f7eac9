// Stand-in for the host's cached values: a value kept until the sum of its dependencies' modification counts changes.
package com.intellij.psi.util

import com.intellij.openapi.project.Project

class CachedValuesManager private constructor() {
  fun <T> createCachedValue(provider: CachedValueProvider<T>, trackValue: Boolean): CachedValue<T> = object : CachedValue<T> {
    private var cached: CachedValueProvider.Result<T>? = null
    private var stamp = -1L

    override val value: T
      get() = synchronized(this) {
        val current = cached
        if (current != null && stamp == current.dependencies.sumOf { it.modificationCount }) return current.value
        val result = provider.compute() ?: error("The provider of a cached value gave no result")
        cached = result
        stamp = result.dependencies.sumOf { it.modificationCount }
        result.value
      }
  }

  companion object {
    private val instance = CachedValuesManager()
    /**
     * Ignores the project and shares one instance, unlike the IntelliJ Platform, which gives each
     * project its own manager.
     */
    @JvmStatic fun getManager(project: Project): CachedValuesManager = instance
  }
}
