// Stand-in for the host's stack frame of a debug session.
package com.intellij.xdebugger.frame

abstract class XStackFrame
