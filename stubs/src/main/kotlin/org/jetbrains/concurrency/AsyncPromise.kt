// Stand-in for the host's promise: a result (or error) set once, handed to what waits for it.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class AsyncPromise<T> : Promise<T> {
  private val future = CompletableFuture<T>()

  val isDone: Boolean get() = future.isDone

  fun setResult(result: T) { future.complete(result) }

  fun setError(error: Throwable) { future.completeExceptionally(error) }

  override fun onSuccess(handler: (T) -> Unit): AsyncPromise<T> = apply { future.thenAccept(handler) }

  override fun onError(handler: (Throwable) -> Unit): AsyncPromise<T> = apply {
    future.whenComplete { _, error -> if (error != null) handler((error as? java.util.concurrent.CompletionException)?.cause ?: error) }
  }

  /** The result, waiting up to [timeout]; null when it does not come in time. */
  fun blockingGet(timeout: Int, unit: TimeUnit = TimeUnit.MILLISECONDS): T? = runCatching { future.get(timeout.toLong(), unit) }.getOrNull()
}
