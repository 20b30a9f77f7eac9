package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

/**
 * A breakpoint of the DAP driver: a DAP breakpoint of one kind that also carries the id the debug process knows it by.
 */
sealed interface CidrDapBreakpoint {
  val codepointId: Int
}
