/*
 * Holds the breakpoints of a single source file and sends them in one setBreakpoints request
 * tagged with that file's path, suspending until the adapter replies.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.SetBreakpointsArguments
import org.eclipse.lsp4j.debug.Source
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

class SourceBreakpointList(val path: String) : BreakpointList<CidrDapSourceBreakpoint>(emptyArray()) {
  override suspend fun setBreakpoints(server: IDebugProtocolServer, breakpointsArray: Array<CidrDapSourceBreakpoint>): Array<Breakpoint> {
    val args = SetBreakpointsArguments()
    // Only the path identifies the source, and the protocol replaces just this file's breakpoints
    // per request, so each path needs its own list.
    val source = Source()
    source.path = path
    args.source = source
    args.breakpoints = breakpointsArray
    return server.setBreakpoints(args).await().breakpoints
  }
}
