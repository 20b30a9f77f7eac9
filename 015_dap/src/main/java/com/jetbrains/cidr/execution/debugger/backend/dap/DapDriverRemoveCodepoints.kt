package com.jetbrains.cidr.execution.debugger.backend.dap

internal fun DapDriver.removeCodepoints(breakpointsToRemove: List<*>) {
  // The removal goes through submitAndWait, like the other driver commands.
  submitAndWait {
    breakpointsManager.removeBreakpoints(breakpointsToRemove)
  }
}
