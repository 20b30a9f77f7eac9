/*
 * Adds an instruction breakpoint through the driver's breakpoints manager and returns the
 * manager's resulting breakpoint, or null.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapInstructionBreakpoint
import org.eclipse.lsp4j.debug.Breakpoint

internal suspend fun DapDriver.addAddressBreakpointWait(breakpoint: CidrDapInstructionBreakpoint): Breakpoint? {
  return breakpointsManager.addInstructionBreakpoint(breakpoint)
}
