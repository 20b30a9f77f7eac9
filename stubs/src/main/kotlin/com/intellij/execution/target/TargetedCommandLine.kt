// Stand-in for the host's command line for a target: executable, parameters, working folder and environment.
package com.intellij.execution.target

class TargetedCommandLine(
  val exePath: String,
  val parameters: List<String>,
  val workingDirectory: String?,
  val environmentVariables: Map<String, String>,
) {
  fun collectCommandsSynchronously(): List<String> = listOf(exePath) + parameters
  fun getCommandPresentation(): String = collectCommandsSynchronously().joinToString(" ")
}
