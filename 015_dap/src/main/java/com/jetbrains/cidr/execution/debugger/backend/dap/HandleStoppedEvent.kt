/*
 * Handles a DAP stopped event by clearing temporary breakpoints and resolving the hit codepoint.
 * It then picks the stopped thread and fetches its top frame before reporting a breakpoint hit or
 * an interruption.
 */
package com.jetbrains.cidr.execution.debugger.backend.dap

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments

internal suspend fun DapDriver.MyDapClient.handleStoppedEvent(
  args: StoppedEventArguments,
  actualizedThreadsFuture: CompletableFuture<Void>?,
) {
  driver.breakpointsManager.removeTempBreakpoints()

  // Only the first hit id counts; an unknown id yields null, so the stop is reported as an
  // interruption.
  val breakpointId = args.hitBreakpointIds?.firstOrNull()?.let {
    driver.breakpointsManager.getBreakpointByDapId(it)?.codepointId
  }

  // Waits for any pending thread refresh before reading the shared thread map.
  actualizedThreadsFuture?.await()

  val thread: LLThread = synchronized(noDirectUseThreadsState) {
    with(noDirectUseThreadsState) {
      // Uses the first known thread when the event has no thread id; with no threads at all the
      // handler returns.
      val thread = args.threadId?.let { id -> threads[id] } ?: threads.values.firstOrNull()

      if (thread != null) setLastStoppedThread(thread)

      thread
    }
  } ?: return

  val server = driver.getServer()
  val topFrame = server.stackTrace(StackTraceArguments().apply {
    threadId = thread.id.toInt()
    startFrame = 0
    levels = 1
  }).await().stackFrames.firstOrNull() ?: return

  val stopPlace = DebuggerDriver.StopPlace(thread, topFrame.toLLFrame(0))

  if (breakpointId != null) {
    driver.handleBreakpoint(stopPlace, breakpointId)
  } else {
    driver.handleInterrupted(stopPlace)
  }
}
