package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A connection setting edited in the widget: its [name], its text as typed, and its default, which [reset] brings back. */
abstract class ConnectionConfigProperty<T>(val name: String, private val defaultText: String) {
  val value: IProperty<String> = Property(defaultText)

  /** What the setting holds now. */
  protected abstract val current: T

  open val isDefault: Boolean get() = value.value == defaultText

  open fun reset() {
    value.set(defaultText)
  }

  /** Calls [handler] with what the setting holds after each change, while [lifetime] lasts. */
  open fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit) {
    value.change.advise(lifetime) { handler(current) }
  }
}
