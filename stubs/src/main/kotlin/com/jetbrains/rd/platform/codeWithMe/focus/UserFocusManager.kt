// Stand-in for the host's focus tracking of a shared project: the tool window that the local user has active (set by the host as the user moves).
package com.jetbrains.rd.platform.codeWithMe.focus

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class UserFocusManager(val project: Project) {
  @Volatile var currentActiveToolWindowId: String? = null

  companion object {
    @JvmStatic fun getInstance(project: Project): UserFocusManager = project.service()
  }
}
