/*
 * Sends every function breakpoint in one setFunctionBreakpoints request and suspends on the
 * adapter's reply.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.SetFunctionBreakpointsArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

class FunctionBreakpointList : BreakpointList<CidrDapFunctionBreakpoint>(emptyArray()) {
  override suspend fun setBreakpoints(
    server: IDebugProtocolServer,
    breakpointsArray: Array<CidrDapFunctionBreakpoint>,
  ): Array<Breakpoint> {
    val args = SetFunctionBreakpointsArguments()
    // The whole array goes out each time, because the protocol replaces all function breakpoints,
    // so any left out are cleared.
    args.breakpoints = breakpointsArray
    return server.setFunctionBreakpoints(args).await().breakpoints
  }
}
