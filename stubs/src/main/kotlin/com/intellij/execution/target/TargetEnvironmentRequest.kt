// Stand-in for the host's request for a place to run a process (this machine, a container, a remote host): it prepares the environment.
package com.intellij.execution.target

import com.intellij.openapi.progress.ProgressIndicator

interface TargetEnvironmentRequest {
  fun prepareEnvironment(progressIndicator: ProgressIndicator): TargetEnvironment
}
