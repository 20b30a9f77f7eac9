// Stand-in for the host's mixed-mode part of the low-level (native) debug process: what the mixed-mode session asks of it.
package com.intellij.xdebugger.mixedMode

import com.intellij.xdebugger.frame.XSuspendContext

interface XMixedModeLowLevelDebugProcessExtension : XMixedModeDebugProcessExtension {
  val mixedStackBuilder: MixedModeStackBuilder

  /** Pauses the session, then shows the thread [stopEventThreadId]. */
  fun pauseMixedModeSession(stopEventThreadId: Long)

  /** Starts a step into from managed into native code; the id of the breakpoint it set. */
  suspend fun startMixedStepInto(steppingThreadId: Long, suspendContext: XSuspendContext): Int

  suspend fun finishMixedStepInto()

  fun getStoppedThreadId(context: XSuspendContext): Long

  suspend fun continueAllThreads(exceptThreads: Set<Long>, silent: Boolean)

  suspend fun handleBreakpointDuringStep()

  fun lowToHighTransitionDuringLastStepHappened(): Boolean

  suspend fun beforeStep(mixedSuspendContext: XMixedModeSuspendContextBase)
}
