// Stand-in for the host's debug process: what the session asks of it (start, pause, step, resume, stop).
package com.intellij.xdebugger

import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.mixedMode.XMixedModeDebugProcessExtension

abstract class XDebugProcess(val session: XDebugSession) {
  open fun getMixedModeDebugProcessExtension(): XMixedModeDebugProcessExtension? = null

  /** The session has started: the process starts its debugger. */
  abstract fun sessionInitialized()

  abstract fun startPausing()

  abstract fun startStepOver(context: XSuspendContext?)

  abstract fun startStepOut(context: XSuspendContext?)

  abstract fun resume(context: XSuspendContext?)

  abstract fun stop()
}
