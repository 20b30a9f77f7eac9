// Stand-in for the host's mixed-mode session helpers in their plain-function form.
package com.intellij.xdebugger.impl.mixedmode

import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession

fun isMixedModeHighProcessReady(session: XDebugSession): Boolean = session.isMixedModeHighProcessReady()

fun getLowLevelProcessOrThrow(session: XDebugSession): XDebugProcess = session.getLowLevelProcessOrThrow()
