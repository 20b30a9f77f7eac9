// Stand-in for the host's cached value provider: computes a value with the modification trackers it depends on.
package com.intellij.psi.util

import com.intellij.openapi.util.ModificationTracker

fun interface CachedValueProvider<T> {
  fun compute(): Result<T>?

  class Result<T>(val value: T, val dependencies: List<ModificationTracker>) {
    companion object {
      @JvmStatic fun <T> create(value: T, vararg dependencies: ModificationTracker): Result<T> = Result(value, dependencies.toList())
    }
  }
}
