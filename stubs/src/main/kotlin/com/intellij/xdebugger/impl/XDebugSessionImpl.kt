// Stand-in for the host's debug session: the host sets its processes; a stop shows its suspend context (the top frame of its
// active stack is the current frame) and tells the listeners.
package com.intellij.xdebugger.impl

import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import java.util.concurrent.CopyOnWriteArrayList

open class XDebugSessionImpl : XDebugSession {
  override var lowLevelProcess: XDebugProcess? = null
  override var highLevelProcess: XDebugProcess? = null
  override var highLevelProcessReady: Boolean = false
  @Volatile override var suspendContext: XSuspendContext? = null
  @Volatile override var currentStackFrame: XStackFrame? = null
  private val listeners = CopyOnWriteArrayList<XDebugSessionListener>()
  internal val settingsListeners = CopyOnWriteArrayList<() -> Unit>()

  override fun positionReached(suspendContext: XSuspendContext) {
    this.suspendContext = suspendContext
    currentStackFrame = suspendContext.activeExecutionStack?.topFrame
    listeners.forEach { it.sessionPaused() }
  }

  override fun sessionResumed() {
    suspendContext = null
    currentStackFrame = null
    listeners.forEach { it.sessionResumed() }
  }

  override fun addSessionListener(listener: XDebugSessionListener) {
    listeners += listener
  }

  /** The debugger settings changed. */
  fun settingsChanged() {
    settingsListeners.forEach { it() }
  }
}
