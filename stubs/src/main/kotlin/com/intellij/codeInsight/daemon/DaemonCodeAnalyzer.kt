// Stand-in for the host's highlighting daemon of a project: a restart re-runs highlighting; here each restart is counted and logged.
package com.intellij.codeInsight.daemon

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.util.concurrent.atomic.AtomicInteger

@Service(Service.Level.PROJECT)
class DaemonCodeAnalyzer(private val project: Project) {
  private val restarts = AtomicInteger()

  /** How many times highlighting was restarted. */
  val restartCount: Int get() = restarts.get()

  fun restart() {
    logger<DaemonCodeAnalyzer>().debug("Highlighting of ${project.name} restarted (${restarts.incrementAndGet()})")
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): DaemonCodeAnalyzer = project.getService(DaemonCodeAnalyzer::class.java)!!
  }
}
