// Stand-in for the host's request to run on this machine.
package com.intellij.execution.target

import com.intellij.openapi.progress.ProgressIndicator

class LocalTargetEnvironmentRequest : TargetEnvironmentRequest {
  override fun prepareEnvironment(progressIndicator: ProgressIndicator): TargetEnvironment = LocalTargetEnvironment(this)
}
