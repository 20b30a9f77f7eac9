// Stand-in for the host's executor of the debugger console's commands for a native debug process.
package com.jetbrains.cidr.execution.debugger

import com.intellij.openapi.Disposable
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver

open class CidrDebuggerCommandExecutor(val process: CidrDebugProcess, val driver: DebuggerDriver, val parentDisposable: Disposable)
