// Stand-in for the host's mixed-mode session helpers.
package com.intellij.xdebugger.impl.mixedmode

import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.mixedMode.XMixedModeHighLevelDebugProcessExtension

fun XDebugSession.isMixedModeHighProcessReady(): Boolean = highLevelProcess != null && highLevelProcessReady

fun XDebugSession.getHighLevelMixedModeExtension(): XMixedModeHighLevelDebugProcessExtension =
  highLevelProcess?.getMixedModeDebugProcessExtension() as? XMixedModeHighLevelDebugProcessExtension
  ?: throw IllegalStateException("The session has no high-level mixed-mode process")

fun XDebugSession.getLowLevelProcessOrThrow(): XDebugProcess =
  lowLevelProcess ?: throw IllegalStateException("The session has no low-level process")

fun XDebugSession.mixedModeSessionResumed(isLowLevelProcess: Boolean) {
  sessionResumed()
}

fun XSuspendContext.mixedActiveStack(): XMixedModeExecutionStack =
  (this as XMixedModeSuspendContext).activeExecutionStack ?: throw IllegalStateException("The suspend context has no active stack")
