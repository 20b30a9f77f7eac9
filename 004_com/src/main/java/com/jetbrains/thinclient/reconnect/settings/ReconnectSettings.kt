package com.jetbrains.thinclient.reconnect.settings

import com.jetbrains.thinclient.reconnect.config.registry.Registry

/** The settings of the reconnect loop: how long it waits before the next attempt. */
class ReconnectSettings {
  private val retryDelay = Registry.DurationSetting("thinclient.reconnect.retry.delay.ms", 3000)

  fun retryDelay(): Registry.DurationSetting = retryDelay

  companion object {
    val instance = ReconnectSettings()
  }
}
