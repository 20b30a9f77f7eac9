package com.jetbrains.cidr.execution.debugger.backend.dap

import kotlinx.coroutines.withTimeoutOrNull
import org.eclipse.lsp4j.debug.DisconnectArguments
import kotlin.time.Duration.Companion.seconds

/**
 * Send a disconnect request and then wait for up to a second for the adapter to close the stream.
 */
internal suspend fun DapDriver.disconnectAndAwait(terminateDebuggee: Boolean) {
  server.disconnect(DisconnectArguments().also {
    it.terminateDebuggee = terminateDebuggee
  })
  // The timeout yields null instead of throwing, so an adapter that never closes delays disconnect
  // by one second at most.
  withTimeoutOrNull(1.seconds) {
    disconnectClosable.awaitClose()
  }
}
