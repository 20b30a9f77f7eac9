/*
 * Sends every data breakpoint in one setDataBreakpoints request and suspends until the adapter's
 * future completes, returning its breakpoints in request order for the base class to bind.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.SetDataBreakpointsArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

class DataBreakpointList : BreakpointList<CidrDapDataBreakpoint>(emptyArray()) {
  override suspend fun setBreakpoints(server: IDebugProtocolServer, breakpointsArray: Array<CidrDapDataBreakpoint>): Array<Breakpoint> {
    val args = SetDataBreakpointsArguments()
    args.breakpoints = breakpointsArray
    return server.setDataBreakpoints(args).await().breakpoints
  }
}
