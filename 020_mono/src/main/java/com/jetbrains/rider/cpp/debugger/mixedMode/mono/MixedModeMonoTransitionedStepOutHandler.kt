package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.impl.mixedmode.XMixedModeSuspendContext
import com.jetbrains.cidr.execution.debugger.CidrExecutionStack
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver.MonoMixedMonoLLDBDriver

/**
 * Follows a step that starts in native code: when the stepping thread stops in code outside every module (the code the Mono
 * runtime compiled, that is managed code), the step crossed from native to managed code, and the stop is the managed side's.
 */
class MixedModeMonoTransitionedStepOutHandler(val session: XDebugSession, val process: MixedModeMonoNativeDebugProcess) {
  @Volatile
  private var steppingThreadId: Long? = null
  @Volatile
  private var transitionHappened = false

  fun registerActiveSteppingIfNeeded(context: XMixedModeSuspendContext) {
    val stack = context.lowLevelSuspendContext.activeExecutionStack as? CidrExecutionStack ?: return
    steppingThreadId = stack.thread.id
    transitionHappened = false
  }

  fun unregisterActiveSteppingIfNeeded(stopPlace: DebuggerDriver.StopPlace) {
    if (stopPlace.thread.id == steppingThreadId) steppingThreadId = null
  }

  /** True when [stopPlace] ends a step that crossed into managed code, so that the native session does not show it. */
  fun tryHandle(driver: MonoMixedMonoLLDBDriver, stopPlace: DebuggerDriver.StopPlace): Boolean {
    if (stopPlace.thread.id != steppingThreadId || stopPlace.frame.module != null) return false
    steppingThreadId = null
    transitionHappened = true
    return true
  }

  /** Whether the last step crossed into managed code; asking forgets it. */
  fun mixedModeInterruptSuccessfullyFinished(): Boolean = transitionHappened.also { transitionHappened = false }
}
