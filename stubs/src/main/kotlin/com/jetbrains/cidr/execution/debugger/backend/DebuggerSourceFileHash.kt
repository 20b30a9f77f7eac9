// Stand-in for the host's checksum of a source file as the debugger reports it.
package com.jetbrains.cidr.execution.debugger.backend

data class DebuggerSourceFileHash(val algorithm: String, val value: String)
