/*
 * Adds a second reactive property for the unit next to the text, so the default check, the reset
 * and the change callbacks treat the number and its unit as one setting.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit

/** A duration setting: a number and the unit it counts in. */
class ConnectionConfigDurationProperty(name: String, defaultValue: Long, private val defaultUnit: DurationUnit) :
  ConnectionConfigProperty<ConnectionConfigDurationEntry>(name, defaultValue.toString()) {

  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  override val current: ConnectionConfigDurationEntry get() = ConnectionConfigDurationEntry(value.value, unit.value)

  override val isDefault: Boolean get() = super.isDefault && unit.value == defaultUnit

  override fun reset() {
    unit.set(defaultUnit)
    super.reset()
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationEntry) -> Unit) {
    super.subscribeOnChange(lifetime, handler)
    // A switch of the unit alone, such as 5 seconds to 5 milliseconds, reaches the handler too,
    // with the whole entry rebuilt from both parts.
    unit.change.advise(lifetime) { handler(current) }
  }
}
