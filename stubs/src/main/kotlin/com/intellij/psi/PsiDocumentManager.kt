// Stand-in for the host's link between documents and PSI: the syntax tree of the file a document belongs to.
package com.intellij.psi

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class PsiDocumentManager(private val project: Project) {
  fun getPsiFile(document: Document): PsiFile? =
    FileDocumentManager.getInstance().getFile(document)?.let { PsiManager.getInstance(project).findFile(it) }

  companion object {
    @JvmStatic fun getInstance(project: Project): PsiDocumentManager = project.service()
  }
}
