// Stand-in for the host's execution stack (one thread's frames) of a debug session.
package com.intellij.xdebugger.frame

abstract class XExecutionStack {
  abstract val topFrame: XStackFrame?
}
