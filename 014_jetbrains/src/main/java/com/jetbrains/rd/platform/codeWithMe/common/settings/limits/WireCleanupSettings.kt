package com.jetbrains.rd.platform.codeWithMe.common.settings.limits

import com.intellij.openapi.util.registry.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How often the client wire registry looks for stale entries, and the memory an entry may use; read from the registry when asked. */
object WireCleanupSettings {
  val checkInterval: Lazy<Duration> get() = lazyOf(Registry.intValue("codeWithMe.wire.cleanup.check.interval.seconds", 60).seconds)
  val memoryLimit: Lazy<Int> get() = lazyOf(Registry.intValue("codeWithMe.wire.cleanup.memory.limit.bytes", 256 * 1024 * 1024))
}
