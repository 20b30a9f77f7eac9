package com.intellij.lang.javascript.service

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import io.opentelemetry.api.trace.Span
import kotlinx.coroutines.Job

private suspend fun JSLanguageServiceQueueImpl.executeWithTraceSpan(
  serverTraceSpan: Span,
  command: JSLanguageServiceCommand,
  serviceObject: JSLanguageServiceObject,
  serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  parentJob: Job
): JSLanguageServiceQueue.CommandResult = withScopedParentTraceSpan(serverTraceSpan) {
  // Runs inside withScopedParentTraceSpan with serverTraceSpan; the block's CommandResult is
  // returned unchanged, and parentJob is passed straight through.
  sendCommandInScope(command, serviceObject, serviceObjectConsumer, parentJob)
}
