// Stand-in for the host's execution stack of a native debug process: a thread, its top frame and why it stopped.
package com.jetbrains.cidr.execution.debugger

import com.intellij.xdebugger.frame.XExecutionStack
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.LLValue

open class CidrExecutionStack(
  val process: CidrDebugProcess,
  val thread: LLThread,
  val frame: LLFrame?,
  val current: Boolean,
  val cause: CidrSuspensionCause?,
  val returnValue: LLValue?,
) : XExecutionStack() {
  override val topFrame: CidrStackFrame? by lazy { frame?.let { createStackFrame(it) } }

  open fun createStackFrame(frame: LLFrame): CidrStackFrame = CidrStackFrame(process, thread, frame)
}
