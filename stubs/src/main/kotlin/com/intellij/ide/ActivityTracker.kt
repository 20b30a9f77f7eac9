// Stand-in for the host's activity tracker: a counter that code moves to have the IDE update its actions' state.
package com.intellij.ide

import java.util.concurrent.atomic.AtomicInteger

class ActivityTracker {
  private val counter = AtomicInteger()

  val count: Int get() = counter.get()

  fun inc() { counter.incrementAndGet() }

  companion object {
    private val instance = ActivityTracker()
    @JvmStatic fun getInstance(): ActivityTracker = instance
  }
}
