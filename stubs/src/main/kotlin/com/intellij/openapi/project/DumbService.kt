// Stand-in for the host's dumb mode: while the host indexes a project, index-based features wait; the host switches it.
package com.intellij.openapi.project

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service(Service.Level.PROJECT)
class DumbService {
  @Volatile var isDumb: Boolean = false

  /** Whether [action] may run now: any action while the project is not being indexed, else only one that is dumb-aware. */
  fun isUsableInCurrentContext(action: Any): Boolean = !isDumb || isDumbAware(action)

  companion object {
    @JvmStatic fun getInstance(project: Project): DumbService = project.service()
    @JvmStatic fun isDumb(project: Project): Boolean = getInstance(project).isDumb
    /** Whether [o] works while the project is indexed. */
    @JvmStatic fun isDumbAware(o: Any?): Boolean = o is DumbAware
  }
}
