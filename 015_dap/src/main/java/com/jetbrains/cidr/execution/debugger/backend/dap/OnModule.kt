/*
 * Hands a module event's arguments unchanged to the owning driver's handleModuleEvent.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import org.eclipse.lsp4j.debug.ModuleEventArguments

@Suppress("unused")
internal fun DapDriver.MyDapClient.onModule(args: ModuleEventArguments) {
  driver.handleModuleEvent(args)
}
