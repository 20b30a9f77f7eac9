package com.intellij.cwm.plugin.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.m.v

// The backend's services of a project that live as long as it: the manager of the guests' connections
@Service(Service.Level.PROJECT)
class LifetimedProjectService(val project: Project) : LifetimedService() {
  val connectionManager: Any = v()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): LifetimedProjectService = project.getService(LifetimedProjectService::class.java)
  }
}
