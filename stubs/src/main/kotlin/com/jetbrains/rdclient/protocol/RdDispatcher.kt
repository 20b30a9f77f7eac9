// Stand-in for the thin client framework's protocol dispatcher: runs the queued actions of a protocol one by one on its own
// thread while its lifetime lasts.
package com.jetbrains.rdclient.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

class RdDispatcher(lifetime: Lifetime) : IScheduler {
  @Volatile private var thread: Thread? = null
  private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "RdDispatcher").apply { isDaemon = true; thread = this } }

  init {
    lifetime.onTermination { executor.shutdownNow() }
  }

  override fun queue(action: () -> Unit) {
    executor.execute(action)
  }

  override val isActive: Boolean get() = Thread.currentThread() === thread
}
