package com.jetbrains.dpa.monitoring.sessions

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Memory profiling of a monitored process; none runs until one is started.
 */
class MemoryProfilingSession(val lifetime: Lifetime, val project: Project, val pid: Int, val processName: String) {
  var isUnderProfiling: Boolean = false
    private set
}
