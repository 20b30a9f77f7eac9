// Stand-in for the host's IDE lifecycle usage statistics: counts the IDE starts it is told of.
package com.intellij.featureStatistics.fusCollectors

import java.util.concurrent.atomic.AtomicInteger

object LifecycleUsageTriggerCollector {
  private val starts = AtomicInteger()

  @JvmStatic fun onIdeStart() { starts.incrementAndGet() }

  @JvmStatic fun ideStarts(): Int = starts.get()
}
