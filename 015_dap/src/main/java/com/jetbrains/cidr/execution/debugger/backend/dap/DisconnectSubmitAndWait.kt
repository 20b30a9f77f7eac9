/*
 * Runs disconnectAndAwait on singleThreadDispatcher in scope and suspends until that coroutine
 * completes.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import kotlinx.coroutines.async

@Suppress("unused")
internal suspend fun DapDriver.disconnectSubmitAndWait(terminateDebuggee: Boolean) {
  scope.async(singleThreadDispatcher) {
    disconnectAndAwait(terminateDebuggee)
  }.await()
}
