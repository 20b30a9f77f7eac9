// Stand-in for the host's rd task: the pending answer of a call, set once.
package com.jetbrains.rd.framework.impl

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class RdTask<T> {
  private val future = CompletableFuture<T>()

  val isDone: Boolean get() = future.isDone

  fun set(value: T) { future.complete(value) }

  /** Runs [action] with the answer once it is set (at once when it is). */
  fun whenDone(action: (T) -> Unit) { future.thenAccept(action) }

  /** Waits up to [timeoutMs] for the answer. */
  fun await(timeoutMs: Long): T = future.get(timeoutMs, TimeUnit.MILLISECONDS)

  companion object {
    @JvmStatic fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().apply { set(value) }
  }
}
