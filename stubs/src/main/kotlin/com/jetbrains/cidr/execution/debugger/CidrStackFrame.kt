// Stand-in for the host's stack frame of a native debug process: one driver frame of a thread.
package com.jetbrains.cidr.execution.debugger

import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread

open class CidrStackFrame(val process: CidrDebugProcess, val thread: LLThread, val frame: LLFrame) : XStackFrame() {
  override fun toString(): String = frame.toString()
}
