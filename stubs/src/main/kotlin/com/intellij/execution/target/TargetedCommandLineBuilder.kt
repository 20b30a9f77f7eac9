// Stand-in for the host's builder of a command line for a target request.
package com.intellij.execution.target

/**
 * Collects the executable, parameters, working folder and environment; build fails when no
 * executable was set.
 */
class TargetedCommandLineBuilder(val request: TargetEnvironmentRequest) {
  private var exePath: String? = null
  private val parameters = mutableListOf<String>()
  private var workingDirectory: String? = null
  private val environment = linkedMapOf<String, String>()

  fun setExePath(path: String) { exePath = path }
  fun addParameter(parameter: String) { parameters.add(parameter) }
  fun addParameters(vararg values: String) { parameters.addAll(values) }
  fun setWorkingDirectory(path: String) { workingDirectory = path }
  fun addEnvironmentVariable(name: String, value: String) { environment[name] = value }

  fun build(): TargetedCommandLine = TargetedCommandLine(checkNotNull(exePath) { "No executable set" }, parameters.toList(), workingDirectory, environment.toMap())
}
