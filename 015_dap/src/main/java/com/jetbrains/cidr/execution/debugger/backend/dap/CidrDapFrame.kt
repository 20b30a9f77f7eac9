package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.memory.Address

/** A stack frame reported by the adapter; [id] is the adapter's frame id, which scopes requests name. */
class CidrDapFrame(
  val id: Int,
  index: Int,
  function: String,
  file: String?,
  hash: DebuggerSourceFileHash?,
  line: Int,
  instructionPointerReference: String?,
  language: DebuggerDriver.DebuggerLanguage?,
  isOptimized: Boolean,
  isInlined: Boolean,
  module: String?,
) : LLFrame(index, function, file, hash, line, instructionPointerReference?.let { Address.parseHexString(it) }, language, isOptimized, isInlined, module)
