// Stand-in for the host's basic facts about the operating system, read from the running JVM.
package com.intellij.openapi.util

object SystemInfoRt {
  @JvmField val isWindows: Boolean = SystemInfo.isWindows
  @JvmField val isMac: Boolean = SystemInfo.isMac
  @JvmField val isLinux: Boolean = SystemInfo.isLinux
  @JvmField val isUnix: Boolean = !isWindows
}
