// Stand-in for the host's usage statistics: the kinds of event fields; anonymized values are recorded as a SHA-256 hash, never as they are.
package com.intellij.internal.statistic.eventLog.events

import java.security.MessageDigest

object EventFields {
  private fun anonymized(value: String): String =
    MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }.take(16)

  @JvmField val AnonymizedId: EventField<String> = EventField("anonymous_id") { anonymized(it) }
  @JvmField val AnonymizedPath: EventField<String?> = EventField("file_path") { it?.let(::anonymized) }

  @JvmStatic fun Boolean(name: String): EventField<Boolean> = EventField(name) { it }

  @JvmStatic fun Int(name: String): EventField<Int> = EventField(name) { it }

  @JvmStatic fun <T : Enum<*>> Enum(name: String, enumClass: Class<T>): EventField<T> = EventField(name) { it.name }

  inline fun <reified T : Enum<*>> Enum(name: String): EventField<T> = Enum(name, T::class.java)
}
