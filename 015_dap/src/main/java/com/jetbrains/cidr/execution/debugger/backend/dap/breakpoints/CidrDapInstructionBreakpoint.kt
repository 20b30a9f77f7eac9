package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import org.eclipse.lsp4j.debug.InstructionBreakpoint

/** A breakpoint on the instruction at [instructionReference] (an address). */
class CidrDapInstructionBreakpoint(instructionReference: String, override val codepointId: Int) : InstructionBreakpoint(), CidrDapBreakpoint {
  init {
    this.instructionReference = instructionReference
  }
}
