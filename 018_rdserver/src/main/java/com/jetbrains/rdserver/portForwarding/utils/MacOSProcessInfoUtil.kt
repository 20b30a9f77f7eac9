/*
 * Reads a process's details through Java's ProcessHandle.
 */
package com.jetbrains.rdserver.portForwarding.utils

import java.nio.file.Path

/** Process information from the Java process handle of the process. */
object MacOSProcessInfoUtil : ProcessInfoUtil {
  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo {
    // An unknown or ended pid gives the shared missing-process value.
    val handle = ProcessHandle.of(pid).orElse(null) ?: return ProcessInfoUtil.missingProcessInfo
    val info = handle.info()
    // Any field the platform does not report becomes null: the command line, the executable path
    // or the parent pid.
    return ProcessInfoUtil.ProcessInfo(pid, info.commandLine().orElse(null), info.command().map { Path.of(it) }.orElse(null),
                                       handle.parent().map { it.pid() }.orElse(null))
  }
}
