// Stand-in for the host's lookup of a session's managed (.NET) debug process.
package com.jetbrains.rider.debugger

import com.intellij.xdebugger.XDebugSession

fun XDebugSession.getDotnetDebugProcessOrThrow(): DotNetDebugProcess =
  highLevelProcess as? DotNetDebugProcess ?: throw IllegalStateException("The session has no .NET debug process")
