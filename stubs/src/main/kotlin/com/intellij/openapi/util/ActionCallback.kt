// Stand-in for the host's action callback: done or rejected once, running what waits for it.
package com.intellij.openapi.util

class ActionCallback {
  @Volatile var isDone: Boolean = false
    private set
  private val onDone = mutableListOf<Runnable>()

  fun setDone(): ActionCallback {
    val waiting = synchronized(this) { isDone = true; onDone.toList().also { onDone.clear() } }
    waiting.forEach { it.run() }
    return this
  }

  fun doWhenDone(runnable: Runnable): ActionCallback {
    val now = synchronized(this) { if (!isDone) onDone.add(runnable); isDone }
    if (now) runnable.run()
    return this
  }

  @Volatile var isRejected: Boolean = false
    private set

  fun setRejected(): ActionCallback {
    synchronized(this) { isRejected = !isDone; onDone.clear() }
    return this
  }

  companion object {
    @JvmField val DONE: ActionCallback = ActionCallback().setDone()
    @JvmField val REJECTED: ActionCallback = ActionCallback().setRejected()
  }
}
