/*
 * Treats a DAP terminated event as a process exit with code 0.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

internal fun DapDriver.handleTerminatedEvent() {
  handleExited(0)
}
