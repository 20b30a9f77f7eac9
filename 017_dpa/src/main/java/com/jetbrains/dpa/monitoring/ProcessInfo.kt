package com.jetbrains.dpa.monitoring

import java.io.File
import kotlin.jvm.optionals.getOrNull

/**
 * A monitored process as the operating system describes it: its pid, name (of its executable) and command line.
 */
class ProcessInfo(val pid: Int, val processName: String, val commandLine: String) {
  override fun toString(): String = "$processName ($pid)"

  companion object {
    /** Null when no process has [pid] or its executable cannot be read. */
    fun create(pid: Int): ProcessInfo? {
      val info = ProcessHandle.of(pid.toLong()).getOrNull()?.info() ?: return null
      val command = info.command().getOrNull() ?: return null
      return ProcessInfo(pid, File(command).name, info.commandLine().getOrNull() ?: command)
    }
  }
}
