// Stand-in for the host's suspend context of the managed (.NET) debug process.
package com.jetbrains.rider.debugger

import com.intellij.xdebugger.frame.XSuspendContext

abstract class DotNetSuspendContext : XSuspendContext()
