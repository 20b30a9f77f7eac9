// Stand-in for the host's suspend context: where a debug session stopped.
package com.intellij.xdebugger.frame

abstract class XSuspendContext {
  open val activeExecutionStack: XExecutionStack? get() = null
}
