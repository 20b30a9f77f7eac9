package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.mixedMode.MixedModeStackBuilder

/** Builds the mixed stacks of [session] from its native (Mono LLDB) and managed frames. */
class MixedModeMonoFramesMatcherImpl(val session: XDebugSession) : MixedModeStackBuilder
