// Stand-in for the host's simple modification tracker: a count its owner raises on each change.
package com.intellij.openapi.util

import java.util.concurrent.atomic.AtomicLong

open class SimpleModificationTracker : ModificationTracker {
  private val count = AtomicLong()
  override val modificationCount: Long get() = count.get()
  fun incModificationCount() { count.incrementAndGet() }
}
