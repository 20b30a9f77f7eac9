// Stand-in for the host's facts about the operating system, read from the running JVM.
package com.intellij.openapi.util

object SystemInfo {
  @JvmField val OS_NAME: String = System.getProperty("os.name")
  @JvmField val isWindows: Boolean = OS_NAME.startsWith("Windows")
  @JvmField val isMac: Boolean = OS_NAME.startsWith("Mac")
  @JvmField val isLinux: Boolean = OS_NAME.startsWith("Linux")
}
