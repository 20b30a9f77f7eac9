package com.jetbrains.rider.cpp.debugger.mixedMode.mono.driver

import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver

/** A driver command of the mixed-mode process, run on its Mono LLDB driver. */
fun interface MonoMixedModeLLDBDriverCommand<T> : CidrDebugProcess.DebuggerCommand<T> {
  fun run(driver: MonoMixedMonoLLDBDriver): T

  override fun call(driver: DebuggerDriver): T = run(driver as MonoMixedMonoLLDBDriver)
}
