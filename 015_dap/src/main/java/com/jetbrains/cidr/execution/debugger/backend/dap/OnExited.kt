/*
 * Wraps the exited event's exit code in a DebuggerDriver.ExitStatus and reports termination
 * through handleTargetTerminated.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import org.eclipse.lsp4j.debug.ExitedEventArguments

@Suppress("unused")
internal fun DapDriver.onExited(args: ExitedEventArguments) {
  handleTargetTerminated(DebuggerDriver.ExitStatus(args.exitCode))
}
