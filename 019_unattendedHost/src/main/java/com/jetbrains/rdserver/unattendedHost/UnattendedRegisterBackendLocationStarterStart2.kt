/*
 * Exits the application when the remote-control handler allows shutdown, and otherwise returns
 * without doing anything.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.blockingContext
import kotlinx.coroutines.CoroutineScope

internal class UnattendedRegisterBackendLocationStarterStart2 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    if (UnattendedHostRemoteControlHandler.isShutdownAllowed()) {
      // Wraps the synchronous exit call so it can run inside this suspending coroutine.
      blockingContext {
        ApplicationManager.getApplication().exit(false, true, false)
      }
    }
  }

}
