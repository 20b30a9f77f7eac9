package com.jetbrains.dpa.monitoring.sessions

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Performance profiling of a monitored process; none runs until one is started.
 */
class PerformanceProfilingSession(val lifetime: Lifetime, val project: Project, val pid: Int, val processName: String) {
  var isUnderProfiling: Boolean = false
    private set
}
