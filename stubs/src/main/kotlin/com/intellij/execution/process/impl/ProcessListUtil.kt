// Stand-in for the host's list of the processes of this machine, read through the JVM's process handles (those whose command
// cannot be read are left out).
package com.intellij.execution.process.impl

import com.intellij.execution.process.ProcessInfo
import java.io.File
import kotlin.jvm.optionals.getOrNull

object ProcessListUtil {
  @JvmStatic fun getProcessList(): Array<ProcessInfo> = ProcessHandle.allProcesses().toList().mapNotNull { handle ->
    val info = handle.info()
    val command = info.command().getOrNull() ?: return@mapNotNull null
    val args = info.arguments().getOrNull()?.joinToString(" ").orEmpty()
    ProcessInfo(handle.pid().toInt(), info.commandLine().getOrNull() ?: command, File(command).name, args)
  }.toTypedArray()
}
