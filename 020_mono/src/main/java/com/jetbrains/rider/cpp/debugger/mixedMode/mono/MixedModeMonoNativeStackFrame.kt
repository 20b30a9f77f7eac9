package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.jetbrains.cidr.execution.debugger.CidrStackFrame
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread

/** A native frame of the mixed-mode Mono process. */
class MixedModeMonoNativeStackFrame(process: MixedModeMonoNativeDebugProcess, thread: LLThread, frame: LLFrame) : CidrStackFrame(process, thread, frame)
