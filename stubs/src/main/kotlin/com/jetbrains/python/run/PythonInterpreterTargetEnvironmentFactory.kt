// Stand-in for the Python plugin's lookup of where an interpreter runs: an SDK of this machine runs locally.
package com.jetbrains.python.run

import com.intellij.execution.target.LocalTargetEnvironmentRequest
import com.intellij.execution.target.TargetEnvironmentRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk

object PythonInterpreterTargetEnvironmentFactory {
  /** Where the interpreter of an SDK runs. */
  class Target(val sdk: Sdk, val targetEnvironmentRequest: TargetEnvironmentRequest)

  @JvmStatic fun findPythonTargetInterpreter(sdk: Sdk, project: Project?): Target = Target(sdk, LocalTargetEnvironmentRequest())
}
