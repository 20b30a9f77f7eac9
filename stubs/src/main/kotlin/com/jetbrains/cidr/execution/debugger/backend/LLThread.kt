// Stand-in for the host's thread of the debugged program: the driver's id, the system thread id when known, and a name.
package com.jetbrains.cidr.execution.debugger.backend

open class LLThread(val id: Long, val tid: Long?, val name: String?) {
  override fun toString(): String = "thread $id" + (name?.let { " ($it)" } ?: "")
}
