package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state

import com.intellij.openapi.components.BaseState
import kotlin.time.DurationUnit

/** A duration setting as it is stored: a number and its unit. */
class ConnectionConfigDurationStateProperty(value: Long, unit: DurationUnit) : BaseState() {
  var value: Long by property(value)
  var unit: DurationUnit by property(unit)
}
