// Stand-in for the host's causes of a native debug process stop.
package com.jetbrains.cidr.execution.debugger

enum class CidrSuspensionCause { BREAKPOINT, WATCHPOINT, SIGNAL, EXCEPTION, INTERRUPT }
