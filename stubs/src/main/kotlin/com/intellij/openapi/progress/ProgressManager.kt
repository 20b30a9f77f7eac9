// Stand-in for the host's progress manager: the indicator of the work running on this thread (none outside such work).
package com.intellij.openapi.progress

class ProgressManager {
  private val current = ThreadLocal<ProgressIndicator?>()

  val progressIndicator: ProgressIndicator? get() = current.get()

  /** Runs [process] on this thread with [indicator] as its progress indicator. */
  fun runProcess(process: Runnable, indicator: ProgressIndicator) {
    val previous = current.get()
    current.set(indicator)
    try { process.run() } finally { current.set(previous) }
  }

  companion object {
    private val instance = ProgressManager()
    @JvmStatic fun getInstance(): ProgressManager = instance
    @JvmStatic fun checkCanceled() { instance.progressIndicator?.checkCanceled() }
  }
}
