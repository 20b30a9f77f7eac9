// Stand-in for the host's failure of a debugger command that is no longer wanted.
package com.jetbrains.cidr.execution.debugger.backend

class DebuggerCommandExpiredException(command: String) : DebuggerCommandException("$command: expired")
