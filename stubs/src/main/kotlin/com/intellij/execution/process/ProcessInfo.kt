// Stand-in for the host's description of an operating-system process: its pid, command line, executable name and arguments.
package com.intellij.execution.process

data class ProcessInfo(val pid: Int, val commandLine: String, val executableName: String, val args: String)
