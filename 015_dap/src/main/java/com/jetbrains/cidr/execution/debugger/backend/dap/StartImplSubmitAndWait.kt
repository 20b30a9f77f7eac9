/*
 * Runs startImplAwait on singleThreadDispatcher in scope and returns its result once complete.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import kotlinx.coroutines.async

internal suspend fun DapDriver.startImplSubmitAndWait(): Void? {
  return scope.async(singleThreadDispatcher) {
    startImplAwait()
  }.await()
}
