// Stand-in for the host's environment on this machine: starts the command line as a local process.
package com.intellij.execution.target

import com.intellij.openapi.progress.ProgressIndicator
import java.io.File

class LocalTargetEnvironment(override val request: LocalTargetEnvironmentRequest) : TargetEnvironment(request) {
  override fun createProcess(commandLine: TargetedCommandLine, indicator: ProgressIndicator): Process {
    indicator.checkCanceled()
    val builder = ProcessBuilder(commandLine.collectCommandsSynchronously())
    commandLine.workingDirectory?.let { builder.directory(File(it)) }
    builder.environment().putAll(commandLine.environmentVariables)
    return builder.start()
  }
}
