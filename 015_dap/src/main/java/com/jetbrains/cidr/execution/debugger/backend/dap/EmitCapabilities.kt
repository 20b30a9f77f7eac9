/*
 * Passes the capabilities from a capabilities event to the driver's capabilities by emitting them.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import org.eclipse.lsp4j.debug.CapabilitiesEventArguments

@Suppress("unused")
internal suspend fun DapDriver.MyDapClient.emitCapabilities(args: CapabilitiesEventArguments) {
  driver.capabilities.emit(args.capabilities)
}
