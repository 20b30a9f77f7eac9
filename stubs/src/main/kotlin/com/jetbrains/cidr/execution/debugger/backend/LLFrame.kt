// Stand-in for the host's stack frame: index from the top, function, source file and 0-based line, program counter, module.
package com.jetbrains.cidr.execution.debugger.backend

import com.jetbrains.cidr.execution.debugger.memory.Address

open class LLFrame(
  val index: Int,
  val function: String,
  val file: String?,
  val hash: DebuggerSourceFileHash?,
  val line: Int,
  val programCounter: Address?,
  val language: DebuggerDriver.DebuggerLanguage?,
  val isOptimized: Boolean,
  val isInlined: Boolean,
  val module: String?,
) {
  override fun toString(): String = "#$index $function" + (file?.let { " at $it:${line + 1}" } ?: "") + (programCounter?.let { " ($it)" } ?: "")
}
