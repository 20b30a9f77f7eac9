// Stand-in for the host's handler of an operating-system process: reads its output lines into the listeners, stops it softly (TERM) or hard (KILL), or lets it go on.
package com.intellij.execution.process

import java.io.InputStream
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread

/**
 * Reads standard output and error on two daemon threads, one line at a time with a newline added,
 * and reports termination once both readers and the process have ended; after detachment, output
 * is dropped.
 */
open class KillableProcessHandler(val process: Process, val commandLine: String) : ProcessHandler() {
  @Volatile private var detached = false
  private var shouldKillProcessSoftly = true

  fun setShouldKillProcessSoftly(softly: Boolean) { shouldKillProcessSoftly = softly }

  override fun startWatching() {
    val readers = listOf(read(process.inputStream, ProcessOutputTypes.STDOUT), read(process.errorStream, ProcessOutputTypes.STDERR))
    CompletableFuture.allOf(*readers.toTypedArray(), process.onExit()).thenRun {
      if (!detached) notifyProcessTerminated(process.exitValue())
    }
  }

  private fun read(stream: InputStream, type: com.intellij.openapi.util.Key<Any>): CompletableFuture<Unit> = CompletableFuture<Unit>().also { done ->
    thread(isDaemon = true, name = "Output reader of $commandLine") {
      try {
        stream.bufferedReader().useLines { lines -> lines.forEach { if (!detached) notifyTextAvailable(it + "\n", type) } }
      } catch (e: java.io.IOException) {
        if (!detached) onReadFailed(e)
      } finally {
        done.complete(Unit)
      }
    }
  }

  /** Reading the process's output failed. */
  protected open fun onReadFailed(e: java.io.IOException) {
    notifyTextAvailable("Cannot read the process output: ${e.message}\n", ProcessOutputTypes.SYSTEM)
  }

  override fun destroyProcessImpl() {
    if (shouldKillProcessSoftly) process.destroy() else process.destroyForcibly()
  }

  override fun detachProcessImpl() {
    detached = true
    notifyProcessTerminated(0)
  }
}
