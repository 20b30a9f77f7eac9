// Stand-in for the JavaScript plug-in's statistics of type evaluation: how many answers came from the service and how many from its cache, counted while the host collects them.
package com.intellij.lang.javascript.psi.resolve

import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicInteger

@Service(Service.Level.APP)
class JSEvaluationStatisticsCollector {
  val received = AtomicInteger()
  val fromCache = AtomicInteger()

  fun responseReceived() { received.incrementAndGet() }
  fun responseGotFromCache() { fromCache.incrementAndGet() }

  object State {
    @Volatile var enabled: Boolean = false
    @JvmStatic fun isEnabled(): Boolean = enabled
  }
}
