// Stand-in for the host's failure of one debugger command.
package com.jetbrains.cidr.execution.debugger.backend

import com.intellij.execution.ExecutionException

open class DebuggerCommandException(message: String) : ExecutionException(message)
