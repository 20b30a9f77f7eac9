// Stand-in for the host's promise factories: promises already resolved, rejected or cancelled.
package org.jetbrains.concurrency

import java.util.concurrent.CancellationException

object Promises {
  @JvmStatic fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().apply { setResult(result) }

  @JvmStatic fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().apply { setError(error) }

  @JvmStatic fun <T> cancelledPromise(): Promise<T> = rejectedPromise(CancellationException())
}
