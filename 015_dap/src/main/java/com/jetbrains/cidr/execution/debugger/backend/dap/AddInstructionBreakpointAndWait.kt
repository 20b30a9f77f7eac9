/*
 * Adds an instruction breakpoint through the breakpoints manager on the driver's single-thread
 * dispatcher, suspending the caller until the resulting Breakpoint or null arrives.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapInstructionBreakpoint
import kotlinx.coroutines.async
import org.eclipse.lsp4j.debug.Breakpoint

suspend fun DapDriver.addInstructionBreakpointAndWait(breakpoint: CidrDapInstructionBreakpoint): Breakpoint? {
  return scope.async(singleThreadDispatcher) {
    breakpointsManager.addInstructionBreakpoint(breakpoint, true)
  }.await()
}
