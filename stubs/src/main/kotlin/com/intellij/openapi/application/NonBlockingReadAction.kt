// Stand-in for the host's non-blocking read action: see ReadAction.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.BooleanSupplier
import java.util.function.Consumer
import javax.swing.SwingUtilities

class NonBlockingReadAction<T> internal constructor(
  private val task: Callable<T>,
  private val expired: List<BooleanSupplier> = emptyList(),
  private val onUiThread: Consumer<in T>? = null,
) {
  fun expireWhen(condition: BooleanSupplier): NonBlockingReadAction<T> = NonBlockingReadAction(task, expired + condition, onUiThread)

  /** Documents are always committed in this stand-in. */
  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = this

  fun finishOnUiThread(modality: ModalityState, consumer: Consumer<in T>): NonBlockingReadAction<T> = NonBlockingReadAction(task, expired, consumer)

  /**
   * Runs the task once, with no read lock and no restart on writes. An expired action completes
   * with null here, whereas the platform cancels its promise.
   */
  fun submit(executor: Executor): CompletableFuture<T?> = CompletableFuture.supplyAsync({
    if (expired.any { it.asBoolean }) return@supplyAsync null
    val result = task.call()
    onUiThread?.let { consumer -> SwingUtilities.invokeLater { if (expired.none { it.asBoolean }) consumer.accept(result) } }
    result
  }, executor)
}
