/*
 * Adds a function breakpoint by running the manager call on the driver's single-thread dispatcher
 * within its scope, suspending until the result arrives.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.CidrDapFunctionBreakpoint
import kotlinx.coroutines.async
import org.eclipse.lsp4j.debug.Breakpoint

internal suspend fun DapDriver.addSymbolicBreakpointWait(breakpoint: CidrDapFunctionBreakpoint): Breakpoint? {
  return scope.async(singleThreadDispatcher) {
    breakpointsManager.addFunctionBreakpoint(breakpoint)
  }.await()
}
