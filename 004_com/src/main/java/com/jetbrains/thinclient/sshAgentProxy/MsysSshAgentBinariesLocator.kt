package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.openapi.util.SystemInfo
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Finds the folder of the ssh-agent and ssh-add programs: on the PATH, else, on Windows, the msys folder of Git for Windows. */
object MsysSshAgentBinariesLocator {
  val msysSshAgentDirectory: Path
    get() {
      val agent = if (SystemInfo.isWindows) "ssh-agent.exe" else "ssh-agent"
      return System.getenv("PATH").orEmpty().split(File.pathSeparator)
               .mapNotNull { runCatching { Path.of(it) }.getOrNull() }
               .firstOrNull { Files.isExecutable(it.resolve(agent)) }
             ?: Path.of(System.getenv("ProgramFiles") ?: "C:\\Program Files", "Git", "usr", "bin")
    }
}
