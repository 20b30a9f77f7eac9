// Stand-in for the host's project settings: the project's SDK (none unless one is set).
package com.intellij.openapi.roots

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk

@Service(Service.Level.PROJECT)
class ProjectRootManager {
  @Volatile var projectSdk: Sdk? = null

  companion object {
    @JvmStatic fun getInstance(project: Project): ProjectRootManager = project.service()
  }
}
