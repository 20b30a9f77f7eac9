// Stand-in for the host's detection of the .NET runtimes loaded in a process: read from the libraries the process has mapped
// (/proc/<pid>/maps on Linux; no runtime is found elsewhere).
package com.jetbrains.rider.debugger.attach.util

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.model.DotNetRuntime
import com.jetbrains.rider.model.GenericCoreClrRuntime
import com.jetbrains.rider.model.MonoRuntime
import java.io.File

fun ProcessInfo.getAvailableRuntimes(project: Project): List<DotNetRuntime> {
  if (!SystemInfo.isLinux) return emptyList()
  val libraries = File("/proc/$pid/maps").readLines().map { it.substringAfterLast('/') }.toSet()
  return listOfNotNull(
    GenericCoreClrRuntime().takeIf { "libcoreclr.so" in libraries },
    MonoRuntime().takeIf { libraries.any { it.startsWith("libmonosgen-2.0.so") || it.startsWith("libmono-2.0.so") } },
  )
}
