// Stand-in for the host's ready-made conditions.
package com.intellij.openapi.util

object Conditions {
  @JvmStatic fun <T> alwaysTrue(): Condition<T> = Condition { true }
  @JvmStatic fun <T> alwaysFalse(): Condition<T> = Condition { false }
}
