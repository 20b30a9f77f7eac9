/*
 * Removes breakpoints through the breakpoints manager, passing on only the CidrDapBreakpoint
 * entries of the given list.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapBreakpoint

internal fun DapDriver.removeCodepoints(breakpointsToRemove: List<*>) {
  submitAndWait {
    breakpointsManager.removeBreakpoints(breakpointsToRemove.filterIsInstance<CidrDapBreakpoint>())
  }
}
