// Stand-in for the host's prepared place to run a process: starts a targeted command line there.
package com.intellij.execution.target

import com.intellij.openapi.progress.ProgressIndicator

abstract class TargetEnvironment(open val request: TargetEnvironmentRequest) {
  abstract fun createProcess(commandLine: TargetedCommandLine, indicator: ProgressIndicator): Process
}
