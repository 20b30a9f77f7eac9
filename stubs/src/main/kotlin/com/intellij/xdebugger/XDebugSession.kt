// Stand-in for the host's debug session: its processes (in a mixed-mode session a low-level, native one and a high-level,
// managed one), the suspend context and frame where it stopped, and its listeners.
package com.intellij.xdebugger

import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext

interface XDebugSession {
  val lowLevelProcess: XDebugProcess?
  val highLevelProcess: XDebugProcess?
  /** Whether the high-level process of a mixed-mode session is ready to take part. */
  val highLevelProcessReady: Boolean
  val suspendContext: XSuspendContext?
  val currentStackFrame: XStackFrame?

  /** A process stopped: the session shows [suspendContext]. */
  fun positionReached(suspendContext: XSuspendContext)

  fun sessionResumed()

  fun addSessionListener(listener: XDebugSessionListener)
}
