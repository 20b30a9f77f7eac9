package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import org.eclipse.lsp4j.debug.FunctionBreakpoint

/** A breakpoint on the entry of the function named [name] (a symbolic breakpoint). */
class CidrDapFunctionBreakpoint(name: String, override val codepointId: Int) : FunctionBreakpoint(), CidrDapBreakpoint {
  init {
    this.name = name
  }
}
