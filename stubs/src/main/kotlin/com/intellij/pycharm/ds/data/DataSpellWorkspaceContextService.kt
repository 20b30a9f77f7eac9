// Stand-in for the data-science IDE's workspace of a project: the files attached to it, each kept by a pointer to its path.
package com.intellij.pycharm.ds.data

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.pointers.VirtualFilePointer
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class DataSpellWorkspaceContextService {
  class WorkspaceFile(val filePointer: VirtualFilePointer)

  private val entries = CopyOnWriteArrayList<WorkspaceFile>()
  val files: List<WorkspaceFile> get() = entries.toList()

  /** Attaches the file at [path] (which need not exist yet). */
  fun attach(path: String) { entries.add(WorkspaceFile(VirtualFilePointer(path))) }

  companion object {
    @JvmStatic fun getInstance(project: Project): DataSpellWorkspaceContextService = project.service()
  }
}
