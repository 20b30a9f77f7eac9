package com.intellij.lang.javascript.service

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import kotlin.jvm.internal.Ref

private suspend fun JSLanguageServiceQueueImpl.lockCacheFromSuspendContext(command: JSLanguageServiceCommand, cacheWasLocked: Ref.BooleanRef) {
  if (JSLanguageServiceQueue.Holder.LOGGER.isTraceEnabled) {
    JSLanguageServiceQueue.Holder.LOGGER.trace("${getCurrentThreadDebugInfo()} Trying to lock cache from suspend context for ${getDebugString(command)}")
  }
  cacheSyncLock.lock(command)
  // Set only after lock() returns, so if it throws or the coroutine is cancelled while waiting,
  // the flag keeps its previous value.
  cacheWasLocked.element = true
  if (JSLanguageServiceQueue.Holder.LOGGER.isTraceEnabled) {
    JSLanguageServiceQueue.Holder.LOGGER.trace("${getCurrentThreadDebugInfo()} Cache locked from suspend context for ${getDebugString(command)}")
  }
}
