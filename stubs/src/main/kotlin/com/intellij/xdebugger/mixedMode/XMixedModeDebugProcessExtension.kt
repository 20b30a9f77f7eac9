// Stand-in for the host's mixed-mode part of a debug process: which frames, files and suspend contexts are its own.
package com.intellij.xdebugger.mixedMode

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext

interface XMixedModeDebugProcessExtension {
  fun belongsToMe(frame: XStackFrame): Boolean

  fun belongsToMe(file: VirtualFile): Boolean

  fun belongsToMe(context: XSuspendContext): Boolean
}
