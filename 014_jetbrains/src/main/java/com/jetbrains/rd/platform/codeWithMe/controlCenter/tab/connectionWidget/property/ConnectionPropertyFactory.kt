package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.platform.codeWithMe.settings.connection.defaults.ConfigurationStateDefaults
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.DurationUnit

/** Creates the widget's settings, each calling back with its value after every change while the lifetime lasts. */
object ConnectionPropertyFactory {
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String,
    defaultValue: Long = 0,
    unit: DurationUnit = DurationUnit.SECONDS,
    onChange: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, defaultValue, unit).apply { subscribeOnChange(lifetime, onChange) }

  /** A setting of the host's connection timings, starting from its default in seconds. */
  fun createDurationProperty(
    lifetime: Lifetime,
    setting: ConfigurationStateDefaults.DurationSetting,
    onChange: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    createDurationProperty(lifetime, setting.name, setting.default.inWholeSeconds, DurationUnit.SECONDS, onChange)
}
