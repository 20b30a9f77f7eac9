// Stand-in for the host's navigation history of a project (back/forward between editor places), told when the selected editor changes.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.project.Project

abstract class IdeDocumentHistory {
  abstract fun onSelectionChanged()

  companion object {
    @JvmStatic fun getInstance(project: Project): IdeDocumentHistory =
      project.getService(IdeDocumentHistory::class.java) ?: synchronized(project) {
        project.getServiceIfCreated(IdeDocumentHistory::class.java)
          ?: IdeDocumentHistoryImpl(project).also { project.registerService(IdeDocumentHistory::class.java, it) }
      }
  }
}
