package com.jetbrains.rider.cpp.debugger.mixedMode.mono

import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.cidr.execution.debugger.CidrAlternativeSourceHandler
import kotlinx.coroutines.CoroutineScope

/** Offers other sources for the native frames of the mixed-mode session [session]. */
class MixedModeMonoAlternativeSourceHandler(val session: XDebugSessionImpl, val coroutineScope: CoroutineScope) : CidrAlternativeSourceHandler()
