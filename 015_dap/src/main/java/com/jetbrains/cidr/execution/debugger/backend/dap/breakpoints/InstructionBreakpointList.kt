/*
 * Sends every instruction breakpoint in one setInstructionBreakpoints request and suspends on the
 * adapter's reply.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.Breakpoint
import org.eclipse.lsp4j.debug.SetInstructionBreakpointsArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

class InstructionBreakpointList : BreakpointList<CidrDapInstructionBreakpoint>(emptyArray()) {
  override suspend
  fun setBreakpoints(server: IDebugProtocolServer, breakpointsArray: Array<CidrDapInstructionBreakpoint>): Array<Breakpoint> {
    val args = SetInstructionBreakpointsArguments()
    // The full array is sent because each request replaces the adapter's previous instruction
    // breakpoints rather than adding to them.
    args.breakpoints = breakpointsArray
    return server.setInstructionBreakpoints(args).await().breakpoints
  }
}
