// Stand-in for the host's read actions: a non-blocking read action computes on a pool thread (this stand-in has no read lock to wait for),
// is dropped when expired, and hands its result to the Swing thread.
package com.intellij.openapi.application

import java.util.concurrent.Callable

object ReadAction {
  @JvmStatic fun <T> nonBlocking(task: Callable<T>): NonBlockingReadAction<T> = NonBlockingReadAction(task)

  @JvmStatic fun nonBlocking(task: Runnable): NonBlockingReadAction<Void?> = NonBlockingReadAction(Callable<Void?> { task.run(); null })

  @JvmStatic fun <T> compute(task: () -> T): T = task()
}
