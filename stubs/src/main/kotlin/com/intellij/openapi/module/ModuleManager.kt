// Stand-in for the host's module manager: the modules of a project, each over a content folder; the host (example, tests) adds them.
package com.intellij.openapi.module

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class ModuleManager(private val project: Project) {
  private val contentRoots = ConcurrentHashMap<Module, VirtualFile>()
  private val ordered = java.util.concurrent.CopyOnWriteArrayList<Module>()

  fun newModule(name: String, contentRoot: VirtualFile): Module =
    Module(name, project).also { ordered.add(it); contentRoots[it] = contentRoot }

  /** The module whose content folder holds [file]. */
  fun findModuleFor(file: VirtualFile): Module? =
    ordered.firstOrNull { module -> contentRoots[module]?.let { root -> file.path == root.path || file.path.startsWith(root.path + "/") } == true }

  companion object {
    @JvmStatic fun getInstance(project: Project): ModuleManager = project.service()
  }
}
