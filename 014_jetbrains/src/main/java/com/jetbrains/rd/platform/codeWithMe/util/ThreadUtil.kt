package com.jetbrains.rd.platform.codeWithMe.util

import java.time.Duration

object ThreadUtil {
  /** Lets [thread] end by itself for up to [timeout], then interrupts it and waits as long again. */
  fun gracefullyJoinThread(thread: Thread, timeout: Duration = Duration.ofSeconds(2)) {
    if (thread == Thread.currentThread()) return
    thread.join(timeout.toMillis())
    if (thread.isAlive) {
      thread.interrupt()
      thread.join(timeout.toMillis())
    }
  }
}
