// Stand-in for the host's project settings: the project's SDK (none unless one is set) and content roots.
package com.intellij.openapi.roots

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

@Service(Service.Level.PROJECT)
class ProjectRootManager(private val project: Project) {
  @Volatile var projectSdk: Sdk? = null

  /** The project's content roots: its base folder. */
  val contentRoots: Array<VirtualFile>
    get() = listOfNotNull(project.basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) }).toTypedArray()

  companion object {
    @JvmStatic fun getInstance(project: Project): ProjectRootManager = project.service()
  }
}
