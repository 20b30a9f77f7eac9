/*
 * Sends attach or launch as the configuration chooses, waits for serverInitialized, runs
 * configure, then awaits the request's result.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import kotlinx.coroutines.future.await

@Suppress("unused")
internal suspend fun DapDriver.startImplAwait(): Void? {
  val launched = if (configuration.attach) {
    server.attach(configuration.launchOptions)
  }
  else {
    server.launch(configuration.launchOptions)
  }
  serverInitialized.await()
  configure()
  // The request's future is awaited only after configure has run.
  return launched!!.await()
}
