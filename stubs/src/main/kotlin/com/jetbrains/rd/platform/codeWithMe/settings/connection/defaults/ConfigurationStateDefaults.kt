// Stand-in for the host's connection settings: the connection timings that the connection widget of the control center edits,
// each with its name and default, and the value in force that the host's transport reads.
package com.jetbrains.rd.platform.codeWithMe.settings.connection.defaults

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object ConfigurationStateDefaults {
  /** A connection timing: its name, its default, and the value in force. */
  class DurationSetting(val name: String, val default: Duration) {
    @Volatile var value: Duration = default
      internal set
  }

  val CONNECTION_IDLE_TIMEOUT = DurationSetting("connectionIdleTimeout", 30.seconds)
  val PINGS_INTERVAL = DurationSetting("pingsInterval", 5.seconds)
  val TRANSPORT_LIFETIME_TERMINATION_DELAY = DurationSetting("transportLifetimeTerminationDelay", 10.seconds)

  fun setConnectionIdleTimeout(value: Duration) { CONNECTION_IDLE_TIMEOUT.value = value }

  fun setPingsInterval(value: Duration) { PINGS_INTERVAL.value = value }

  fun setTransportLifetimeTerminationDelay(value: Duration) { TRANSPORT_LIFETIME_TERMINATION_DELAY.value = value }
}
