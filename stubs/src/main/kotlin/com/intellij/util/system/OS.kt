// Stand-in for the host's operating systems, the current one read from the running JVM.
package com.intellij.util.system

enum class OS {
  Windows, macOS, Linux, FreeBSD, Other;

  companion object {
    @JvmField val CURRENT: OS = System.getProperty("os.name").let { name ->
      when {
        name.startsWith("Windows") -> Windows
        name.startsWith("Mac") -> macOS
        name.startsWith("Linux") -> Linux
        name.startsWith("FreeBSD") -> FreeBSD
        else -> Other
      }
    }
  }
}
