// Stand-in for the host's listener of a debug session's pauses and resumes.
package com.intellij.xdebugger

interface XDebugSessionListener {
  fun sessionPaused() {}

  fun sessionResumed() {}
}
