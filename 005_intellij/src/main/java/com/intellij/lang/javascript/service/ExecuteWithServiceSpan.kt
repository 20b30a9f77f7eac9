package com.intellij.lang.javascript.service

import com.intellij.lang.javascript.service.JSLanguageServiceQueue.Holder.LOGGER
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import io.opentelemetry.api.trace.Span
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job

private suspend inline fun executeWithServiceSpan(
  impl: JSLanguageServiceQueueImpl,
  command: JSLanguageServiceCommand,
  serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  serverTraceSpan: Span,
): JSLanguageServiceQueue.CommandResult? {
  // Captured in the caller's coroutine, because inside async below the context belongs to
  // commandCoroutineScope.
  val parentJob = currentCoroutineContext().job
  impl.startAction(command)

  // Set by waitForCacheLock once the lock is taken, so a later failure knows whether there is a
  // lock to release.
  val cacheWasLocked = Ref.BooleanRef()
  try {
    withScopedServiceTraceSpan(impl, "wait for cache lock") {
      waitForCacheLock(impl, command, cacheWasLocked)
    }
  }
  catch (e: Exception) {
    if (cacheWasLocked.element) {
      // The cache lock was already taken before the failure, release it here.
      if (LOGGER.isTraceEnabled) {
        LOGGER.trace("${getCurrentThreadDebugInfo()} Cache was locked from suspend context for ${getDebugString(command)}, unlocking on error")
      }
      impl.cacheSyncLock.unlock(command)
    }
    throw e
  }

  // From here the cache lock is held for this command, and each early return below must unlock it
  // first.
  if (impl.state != JSLanguageServiceExecutor.State.STARTED) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(getCurrentThreadDebugInfo() + " " + getDebugString(command) + " is not executed because service is in " + impl.state + " state")
    }
    impl.cacheSyncLock.unlock(command)
    return null
  }

  val serviceObject: JSLanguageServiceObject = withServiceTraceSpan(impl, "updateCacheAndGetServiceObject") {
    try {
      impl.updateCacheAndGetServiceObject(command)
    }
    catch (e: Exception) {
      if (LOGGER.isTraceEnabled) {
        LOGGER.trace(getCurrentThreadDebugInfo() + " Unlocking cache on error from updateCache for " + getDebugString(command))
      }
      throw e
    }
  }
  ?: run {
    if (LOGGER.isDebugEnabled) {
      LOGGER.debug(getCurrentThreadDebugInfo() + " " + getDebugString(command) + " - nothing to send")
    }
    impl.cacheSyncLock.unlock(command)
    return null
  }

  try {
    if (LOGGER.isTraceEnabled) {
      LOGGER.trace(getCurrentThreadDebugInfo() + " Offloading " + getDebugString(command) + " to the service coroutine")
    }
    val commandResult = impl.commandCoroutineScope.async {
      executeCommandResult(
        serverTraceSpan = serverTraceSpan,
        impl = impl,
        command = command,
        serviceObject = serviceObject,
        serviceObjectConsumer = serviceObjectConsumer,
        parentJob = parentJob,
      )
    }.also {
      // Releases the lock only on failure, and only if this command still holds it, so another
      // command's lock is never released.
      it.invokeOnCompletion { throwable ->
        if (throwable != null && impl.cacheSyncLock.isLocked && impl.cacheSyncLock.holdsLock(command)) {
          if (LOGGER.isTraceEnabled) {
            LOGGER.trace(getCurrentThreadDebugInfo() + " Unlocking cache after error in service coroutine for " + getDebugString(command))
          }
          impl.cacheSyncLock.unlock(command)
        }
      }
    }.await()
    if (LOGGER.isTraceEnabled) {
      LOGGER.trace(getCurrentThreadDebugInfo() + " Command " + getDebugString(command) + " executed successfully")
    }
    return commandResult
  }
  catch (e: Exception) {
    if (LOGGER.isTraceEnabled) {
      LOGGER.trace(getCurrentThreadDebugInfo() + " Command " + getDebugString(command) + " execution ended with exception " + e)
    }
    throw e
  }
  finally {
    // Runs whether await returns or throws.
    impl.endAction()
  }
}
