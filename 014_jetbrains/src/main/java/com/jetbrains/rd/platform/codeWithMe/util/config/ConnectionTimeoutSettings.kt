package com.jetbrains.rd.platform.codeWithMe.util.config

import com.intellij.openapi.util.registry.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The timeouts of transport creation: how long the creators may take, and how long a new transport may take to acknowledge. */
object ConnectionTimeoutSettings {
  class Timeout(private val key: String, private val defaultSeconds: Int) {
    fun currentValue(): Duration = Registry.intValue(key, defaultSeconds).seconds
  }

  fun transportCreation(): Timeout = Timeout("codeWithMe.transport.creation.timeout.seconds", 30)
  fun transportAck(): Timeout = Timeout("codeWithMe.transport.ack.timeout.seconds", 10)
}
