/*
 * Turns DAP stack frames into CIDR frames and parses hex opcode text into bytes.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import org.eclipse.lsp4j.debug.StackFrame

/**
 * Pairs hex digits and skips whitespace, so "0a ff" gives 0x0A and 0xFF. A lone trailing digit is
 * dropped, and null gives one zero byte.
 */
private fun parseOpcodes(opcodes: String?): List<Byte> {
  if (opcodes == null) {
    return listOf(0)
  }

  val result = mutableListOf<Byte>()
  var byteStarted = true
  var acc = 0
  for (c in opcodes) {
    if (c.isWhitespace()) {
      continue
    }

    val digit = Character.digit(c, 16)
    if (byteStarted) {
      acc = digit
      byteStarted = false
    }
    else {
      result.add(((acc shl 4) or digit).toByte())
      byteStarted = true
    }
  }

  return result
}

internal fun StackFrame.toLLFrame(index: Int): CidrDapFrame {
  val moduleId = moduleId?.get()?.toString()
  return source?.let { source ->
    CidrDapFrame(id, index, name, source.path, null, fromDapLine(line), instructionPointerReference, null, false, false, moduleId)
  } ?: CidrDapFrame(id, index, name, null, null, 0, instructionPointerReference, null, false, false, moduleId)
}
