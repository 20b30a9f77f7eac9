// Stand-in for the host's idle tracker: the time of the last user activity, restarted by activity.
package com.intellij.ide

import com.intellij.openapi.components.Service

@Service
class IdleTracker {
  @Volatile var lastActivityTime: Long = System.currentTimeMillis()
    private set

  fun restartIdleTimer() {
    lastActivityTime = System.currentTimeMillis()
  }
}
