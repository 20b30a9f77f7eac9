// Stand-in for the host's termination message: when the process ends, its handler prints the exit code as a line of its own.
package com.intellij.execution.process

import com.intellij.openapi.project.Project

object ProcessTerminatedListener {
  @JvmStatic fun attach(handler: ProcessHandler, project: Project?) {
    handler.addProcessListener(object : ProcessListener {
      override fun processWillTerminate(event: ProcessEvent, willBeDestroyed: Boolean) {}
      override fun processTerminated(event: ProcessEvent) {
        handler.notifyTextAvailable("\nProcess finished with exit code ${event.exitCode}\n", ProcessOutputTypes.SYSTEM)
      }
    })
  }
}
