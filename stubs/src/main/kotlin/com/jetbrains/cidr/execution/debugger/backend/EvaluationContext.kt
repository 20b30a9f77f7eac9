// Stand-in for the host's expression evaluation context: the driver, thread and frame an expression is evaluated in.
package com.jetbrains.cidr.execution.debugger.backend

import com.intellij.openapi.util.Expirable
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.UserDataHolderEx

abstract class EvaluationContext(
  val driver: DebuggerDriver,
  val expirable: Expirable?,
  val thread: LLThread,
  val frame: LLFrame,
  val cacheHolder: UserDataHolderEx,
) {
  /** The text that stands for the value when it is used in another expression. */
  abstract fun convertToRValue(data: LLValueData, nameAndValue: Pair<LLValue, String>): String
}
