package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/**
 * Starts [action] as a job named [name]. When the lifetime ends, [onCancel] is told first (so the job can finish its work softly),
 * then the termination waits up to [timeout] for the job and cancels it if it is still running.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  onCancel: (Job) -> Unit,
  dispatcher: CoroutineDispatcher,
  action: suspend CoroutineScope.() -> Unit
): Job {
  val job = CoroutineScope(dispatcher + CoroutineName(name)).launch(block = action)
  onTermination {
    onCancel(job)
    runBlocking { withTimeoutOrNull(timeout) { job.join() } }
    job.cancel()
  }
  return job
}
