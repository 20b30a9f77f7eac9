// Stand-in for the host's mixed-mode suspend context: the low-level and high-level contexts of one stop, shown as one mixed stack.
package com.intellij.xdebugger.impl.mixedmode

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.mixedMode.XMixedModeSuspendContextBase

class XMixedModeSuspendContext(
  val session: XDebugSession,
  val lowLevelSuspendContext: XSuspendContext,
  val highLevelSuspendContext: XSuspendContext?,
) : XMixedModeSuspendContextBase() {
  override val activeExecutionStack: XMixedModeExecutionStack? =
    lowLevelSuspendContext.activeExecutionStack?.let { XMixedModeExecutionStack(it, highLevelSuspendContext?.activeExecutionStack) }
}
