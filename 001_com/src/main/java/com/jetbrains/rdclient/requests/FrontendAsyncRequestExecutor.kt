package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One per client session: the requests the frontend queued to the backend, and the patch engine lock
 * that code touching patched state must hold.
 */
@Service
class FrontendAsyncRequestExecutor {
  private val patchEngineLock = Mutex()

  /**
   * Id of the last request queued to the backend, -1 while none has been.
   */
  @Volatile
  var lastQueuedRequest: Long = -1L
    private set

  /**
   * Runs [action] while no patch is applied: one action at a time, in the order they came.
   */
  suspend fun <T> synchronizeWithPatchEngine(action: suspend () -> T): T =
    patchEngineLock.withLock { action() }

  companion object {
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor = session.service()
  }
}
