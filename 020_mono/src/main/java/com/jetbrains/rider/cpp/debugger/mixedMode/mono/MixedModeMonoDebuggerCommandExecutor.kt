package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.intellij.openapi.Disposable
import com.jetbrains.cidr.execution.debugger.CidrDebuggerCommandExecutor
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver

/** Runs the debugger console's commands for the mixed-mode Mono process. */
class MixedModeMonoDebuggerCommandExecutor(process: MixedModeMonoNativeDebugProcess, driver: DebuggerDriver, parentDisposable: Disposable) :
  CidrDebuggerCommandExecutor(process, driver, parentDisposable)
