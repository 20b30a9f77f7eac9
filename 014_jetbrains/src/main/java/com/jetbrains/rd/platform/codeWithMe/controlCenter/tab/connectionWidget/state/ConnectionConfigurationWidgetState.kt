/*
 * Persists the widget's settings as BaseState properties, each duration stored as a number plus
 * its unit. The two ping delays start at zero milliseconds, and the three connection timings start
 * from the defaults in ConfigurationStateDefaults, turned into whole seconds. Three flags remember
 * which panels are expanded, each starting true.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state

import com.intellij.openapi.components.BaseState
import com.jetbrains.rd.platform.codeWithMe.settings.connection.defaults.ConfigurationStateDefaults
import kotlin.time.DurationUnit

/** The stored state of the connection widget: its settings and which of its panels are expanded. */
class ConnectionConfigurationWidgetState : BaseState() {
  var delayPingDirect: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS))
  var delayPingUi: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS))
  var connectionIdleTimeout: ConnectionConfigDurationStateProperty by property(seconds(ConfigurationStateDefaults.CONNECTION_IDLE_TIMEOUT))
  var pingsInterval: ConnectionConfigDurationStateProperty by property(seconds(ConfigurationStateDefaults.PINGS_INTERVAL))
  var transportLifetimeTerminationDelay: ConnectionConfigDurationStateProperty by
    property(seconds(ConfigurationStateDefaults.TRANSPORT_LIFETIME_TERMINATION_DELAY))
  var pingPanelExpanded: Boolean by property(true)
  var connectionStatePanelExpanded: Boolean by property(true)
  var connectionConfigPanelExpanded: Boolean by property(true)

  /**
   * The default is truncated to whole seconds, so a default of 1500 ms would be stored as 1
   * second.
   */
  private fun seconds(setting: ConfigurationStateDefaults.DurationSetting) =
    ConnectionConfigDurationStateProperty(setting.default.inWholeSeconds, DurationUnit.SECONDS)
}
