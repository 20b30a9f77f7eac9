// Stand-in for the host's native debug process attached to a local process: it attaches the LLDB driver to the process id
// and pauses, steps, resumes and detaches through it.
package com.jetbrains.rider.cpp.debugger

import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XSuspendContext
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.CidrSuspendContext
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriver
import java.util.concurrent.atomic.AtomicLong

abstract class RiderCppLocalAttachedDebugProcess(
  driverConfiguration: DebuggerDriverConfiguration,
  val pid: Int,
  session: XDebugSession,
  consoleBuilder: TextConsoleBuilder,
  val sessionId: Long,
) : CidrDebugProcess(driverConfiguration, session, consoleBuilder) {
  private val myProcessId = AtomicLong(-1)

  fun getMyProcessId(): AtomicLong = myProcessId

  override fun startDriver(driver: DebuggerDriver) {
    (driver as LLDBDriver).attachTo(pid)
  }

  override fun startPausing() {
    postCommand(VoidDebuggerCommand { (it as LLDBDriver).interrupt() })
  }

  override fun startStepOver(context: XSuspendContext?) {
    val thread = (context as CidrSuspendContext).currentExecutionStack.thread
    postCommand(VoidDebuggerCommand { (it as LLDBDriver).stepOver(thread, false) })
    sessionResumed()
  }

  override fun startStepOut(context: XSuspendContext?) {
    val thread = (context as CidrSuspendContext).currentExecutionStack.thread
    postCommand(VoidDebuggerCommand { (it as LLDBDriver).stepOut(thread, false) })
    sessionResumed()
  }

  override fun resume(context: XSuspendContext?) {
    postCommand(VoidDebuggerCommand { it.resume() })
    sessionResumed()
  }

  override fun stop() {
    postCommand(VoidDebuggerCommand { (it as LLDBDriver).detach() }).join()
  }
}
