/*
 * Maps a process id to its pid, command line, executable and parent pid, through an implementation
 * chosen for the current operating system.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.util.SystemInfo
import java.nio.file.Path

interface ProcessInfoUtil {
  class ProcessInfo(val pid: Long?, val commandLine: String?, val executable: Path?, val parentPid: Long?)

  fun get(pid: Long): ProcessInfo

  companion object {
    private const val messagePrefix = ""

    val missingProcessInfo = ProcessInfo(null, null, null, null)

    /**
     * Any OS other than Linux, macOS or Windows throws IllegalStateException carrying the OS name.
     */
    fun getForCurrentOs(): ProcessInfoUtil = when {
      SystemInfo.isLinux -> LinuxProcessInfoUtil
      SystemInfo.isMac -> MacOSProcessInfoUtil
      SystemInfo.isWindows -> WindowsProcessInfoUtil
      else -> error("$messagePrefix${SystemInfo.OS_NAME}")
    }
  }
}
