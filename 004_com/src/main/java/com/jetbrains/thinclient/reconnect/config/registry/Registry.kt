package com.jetbrains.thinclient.reconnect.config.registry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** The thin client's timing settings: each read from a system property (milliseconds), else its default. */
object Registry {
  class DurationSetting(private val key: String, private val defaultMillis: Long) {
    fun value(): Duration = (System.getProperty(key)?.toLongOrNull() ?: defaultMillis).milliseconds
    fun get(): Duration = value()
  }

  private val ticketPollInterval = DurationSetting("thinclient.ticket.poll.interval.ms", 1000)

  fun getTicketPollInterval(): DurationSetting = ticketPollInterval
}
