package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.atomic.AtomicInteger

/** Counts the projects the host opened that the client found not ready. */
object ProjectReadiness {
  private val notReady = AtomicInteger()

  fun onNotReady() {
    Logger.getInstance(ProjectReadiness::class.java).warn("project is not ready: ${notReady.incrementAndGet()}")
  }

  fun notReadyCount(): Int = notReady.get()
}
