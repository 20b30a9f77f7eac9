/*
 * Reacts to continuation by delegating to handleRunning, adding no logic of its own.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

@Suppress("unused")
internal fun DapDriver.onContinued() {
  handleRunning()
}
