// Stand-in for the host's value of the debugged program (a variable, a register, a result): its name and type.
package com.jetbrains.cidr.execution.debugger.backend

open class LLValue(val name: String, val type: String?) {
  override fun toString(): String = name
}
