// Stand-in for the host's threading assertions: each fails when called on the wrong thread or without the lock.
package com.intellij.util.concurrency

import com.intellij.openapi.application.ApplicationManager

object ThreadingAssertions {
  @JvmStatic fun assertEventDispatchThread() = ApplicationManager.getApplication().assertIsDispatchThread()
  @JvmStatic fun assertBackgroundThread() = check(!ApplicationManager.getApplication().isDispatchThread) { "Access from the event dispatch thread is not allowed" }
  @JvmStatic fun assertReadAccess() = ApplicationManager.getApplication().assertReadAccessAllowed()
  @JvmStatic fun assertWriteAccess() = ApplicationManager.getApplication().assertWriteAccessAllowed()
}
