// Stand-in for the host's suspend context of a native debug process: the stack of the thread that stopped.
package com.jetbrains.cidr.execution.debugger

import com.intellij.xdebugger.frame.XSuspendContext
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver

open class CidrSuspendContext(val process: CidrDebugProcess, val stopPlace: DebuggerDriver.StopPlace, val cause: CidrSuspensionCause) : XSuspendContext() {
  val currentExecutionStack: CidrExecutionStack =
    process.newExecutionStack(stopPlace.thread, stopPlace.frame, true, cause, stopPlace.returnValue)

  override val activeExecutionStack: CidrExecutionStack get() = currentExecutionStack
}
