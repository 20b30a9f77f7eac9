// Stand-in for the host's cached value: computed once, computed again when one of its dependencies has changed.
package com.intellij.psi.util

interface CachedValue<T> {
  val value: T
}
