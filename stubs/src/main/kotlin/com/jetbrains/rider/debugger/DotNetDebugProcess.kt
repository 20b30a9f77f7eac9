// Stand-in for the host's managed (.NET) debug process, the high-level process of a mixed-mode session.
package com.jetbrains.rider.debugger

import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession

abstract class DotNetDebugProcess(session: XDebugSession) : XDebugProcess(session) {
  /** The native function that the managed step of [threadId] in [suspendContext] goes into, when it goes into one. */
  abstract fun getNativeStepIntoTarget(suspendContext: DotNetSuspendContext, threadId: Long): String?
}
