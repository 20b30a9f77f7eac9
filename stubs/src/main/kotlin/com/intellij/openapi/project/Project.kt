// Stand-in for the host's project: a named component manager over a base folder; ProjectManager holds the projects the host opened.
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager
import java.util.concurrent.CopyOnWriteArrayList

open class Project(val name: String, val basePath: String?) : ComponentManager() {
  open val isDefault: Boolean get() = false
  val isOpen: Boolean get() = !isDisposed
  val locationHash: String get() = name + Integer.toHexString((basePath ?: "").hashCode())
  override fun toString(): String = "Project(name=$name, basePath=$basePath)"
}

class ProjectManager {
  private val projects = CopyOnWriteArrayList<Project>()
  val openProjects: Array<Project> get() = projects.filter { !it.isDisposed }.toTypedArray()
  val defaultProject: Project by lazy { object : Project("Default", null) { override val isDefault = true } }

  /** The host opens a project: it becomes one of the open projects. */
  fun openProject(project: Project): Project = project.also { projects.add(it) }

  fun closeProject(project: Project) {
    projects.remove(project)
    project.dispose()
  }

  companion object {
    private val instance = ProjectManager()
    @JvmStatic fun getInstance(): ProjectManager = instance
    @JvmStatic fun getInstanceIfCreated(): ProjectManager = instance
  }
}
