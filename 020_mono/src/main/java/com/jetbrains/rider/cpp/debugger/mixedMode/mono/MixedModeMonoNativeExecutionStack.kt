/*
 * Makes the native stack of a thread in the mixed-mode Mono process build its frames as
 * MixedModeMonoNativeStackFrame.
 */
package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.jetbrains.cidr.execution.debugger.CidrExecutionStack
import com.jetbrains.cidr.execution.debugger.CidrStackFrame
import com.jetbrains.cidr.execution.debugger.CidrSuspensionCause
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue

/** A thread's native stack in the mixed-mode Mono process: its frames are [MixedModeMonoNativeStackFrame]s. */
class MixedModeMonoNativeExecutionStack(
  private val monoProcess: MixedModeMonoNativeDebugProcess,
  thread: LLThread,
  frame: LLFrame?,
  current: Boolean,
  cause: CidrSuspensionCause?,
  returnValue: LLValue?,
) : CidrExecutionStack(monoProcess, thread, frame, current, cause, returnValue) {
  /**
   * Overrides the base stack's frame factory; the typed monoProcess field supplies the
   * MixedModeMonoNativeDebugProcess that the frame's constructor requires.
   */
  override fun createStackFrame(frame: LLFrame): CidrStackFrame = MixedModeMonoNativeStackFrame(monoProcess, thread, frame)
}
