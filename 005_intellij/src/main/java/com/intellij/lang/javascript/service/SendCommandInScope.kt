package com.intellij.lang.javascript.service

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import kotlinx.coroutines.Job

/**
 * Passes every argument unchanged and in the same order to sendCommandCancellable, and returns its
 * result as is.
 */
internal suspend fun JSLanguageServiceQueueImpl.sendCommandInScope(
  command: JSLanguageServiceCommand,
  serviceObject: JSLanguageServiceObject,
  serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  parentJob: Job
): JSLanguageServiceQueue.CommandResult = sendCommandCancellable(command, serviceObject, serviceObjectConsumer, parentJob)
