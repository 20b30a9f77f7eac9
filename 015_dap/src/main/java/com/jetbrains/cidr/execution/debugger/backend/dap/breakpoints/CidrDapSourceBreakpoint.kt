package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import org.eclipse.lsp4j.debug.SourceBreakpoint

/** A breakpoint on a (1-based) line of the file at [path]. */
class CidrDapSourceBreakpoint(val path: String, line: Int, override val codepointId: Int) : SourceBreakpoint(), CidrDapBreakpoint {
  init {
    this.line = line
  }
}
