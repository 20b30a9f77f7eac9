// Stand-in for the host's alarm: runs requests after a delay on the Swing thread until its parent is disposed.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import javax.swing.Timer

open class Alarm(parentDisposable: Disposable) : Disposable {
  private val timers = mutableListOf<Timer>()

  @Volatile var isDisposed: Boolean = false
    private set

  init {
    Disposer.register(parentDisposable, this)
  }

  fun addRequest(request: Runnable, delayMillis: Int) = addRequest(request, delayMillis, null)

  /**
   * This stub ignores the modality state, unlike the host's alarm, which waits until that modality
   * allows the request to run.
   */
  fun addRequest(request: Runnable, delayMillis: Int, modalityState: ModalityState?) {
    if (isDisposed) return
    val timer = Timer(delayMillis, null)
    timer.addActionListener {
      synchronized(timers) { timers.remove(timer) }
      if (!isDisposed) request.run()
    }
    timer.isRepeats = false
    synchronized(timers) { timers.add(timer) }
    timer.start()
  }

  fun cancelAllRequests(): Int = synchronized(timers) { timers.onEach { it.stop() }.size.also { timers.clear() } }

  override fun dispose() {
    isDisposed = true
    cancelAllRequests()
  }
}
