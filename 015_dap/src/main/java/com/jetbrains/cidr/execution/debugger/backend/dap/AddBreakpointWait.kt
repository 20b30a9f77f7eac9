/*
 * Adds a source breakpoint by passing it to the driver's breakpoints manager and returns the
 * manager's resulting breakpoint, or null.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapSourceBreakpoint
import org.eclipse.lsp4j.debug.Breakpoint

internal suspend fun DapDriver.addBreakpointWait(sourceBreakpoint: CidrDapSourceBreakpoint): Breakpoint? {
  return breakpointsManager.addSourceBreakpoint(sourceBreakpoint)
}
