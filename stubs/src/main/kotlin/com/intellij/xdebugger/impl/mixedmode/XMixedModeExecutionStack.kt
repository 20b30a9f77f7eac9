// Stand-in for the host's mixed stack: a thread's low-level and high-level stacks and, once built, the map between their frames.
package com.intellij.xdebugger.impl.mixedmode

import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import kotlinx.coroutines.Deferred

class XMixedModeExecutionStack(val lowLevelExecutionStack: XExecutionStack, val highLevelExecutionStack: XExecutionStack?) : XExecutionStack() {
  override val topFrame: XStackFrame? get() = lowLevelExecutionStack.topFrame
  var computedFramesMap: Deferred<Map<XStackFrame, XStackFrame>>? = null
}
