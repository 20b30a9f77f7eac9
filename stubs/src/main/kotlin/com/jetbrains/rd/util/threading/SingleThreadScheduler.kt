// Stand-in for the host's rd single-thread scheduler: runs the queued actions one at a time on its own daemon thread
// (until the lifetime it is given ends).
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

class SingleThreadScheduler(val name: String) : IScheduler {
  @Volatile private var thread: Thread? = null
  private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true; thread = this } }

  constructor(lifetime: Lifetime, name: String) : this(name) {
    lifetime.onTermination { executor.shutdown() }
  }

  override fun queue(action: () -> Unit) { executor.execute(action) }
  override val isActive: Boolean get() = Thread.currentThread() === thread
}
