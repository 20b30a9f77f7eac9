/*
 * Looks up the DAP debugger's localized messages in the messages.CidrDapBundle resource bundle and
 * formats them with the given parameters.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CidrDapBundle"

object CidrDapBundle : DynamicBundle(CidrDapBundle::class.java, BUNDLE) {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
