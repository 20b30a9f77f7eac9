package com.jetbrains.rd.platform.codeWithMe.config.settings.timeouts

import com.intellij.openapi.util.registry.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The time a connection waits for its queued frames to be sent when its lifetime ends; read from the registry. */
class ConnectionTimeoutSettings private constructor() {
  val value: Duration get() = Registry.intValue("codeWithMe.connection.timeout.seconds", 10).seconds

  companion object {
    private val instance = ConnectionTimeoutSettings()
    fun getInstance(): ConnectionTimeoutSettings = instance
  }
}
