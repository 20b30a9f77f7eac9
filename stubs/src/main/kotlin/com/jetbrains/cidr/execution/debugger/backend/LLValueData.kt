// Stand-in for the host's data of a value: its text as the debugger shows it.
package com.jetbrains.cidr.execution.debugger.backend

data class LLValueData(val value: String)
