// Stand-in for the notebook plugin's PSI of a notebook file: one element over the notebook's whole text.
package org.jetbrains.plugins.notebooks.psi.jupyter.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.intellij.openapi.vfs.VirtualFile

class JupyterFile(val project: Project, override val virtualFile: VirtualFile) : PsiFile {
  override val name: String get() = virtualFile.name
  /**
   * Always null in this stub, unlike the IntelliJ platform, where a PSI file's parent is the
   * directory that contains it.
   */
  override val parent: PsiElement? get() = null
  override val children: Array<PsiElement> get() = emptyArray()
  override val text: String get() = FileDocumentManager.getInstance().getDocument(virtualFile).text
  override val textRange: TextRange get() = TextRange(0, text.length)
  override val containingFile: PsiFile get() = this
  override val language: Language get() = JupyterLanguage
  override val node: ASTNode by lazy { ASTNode(this, FILE) }

  object JupyterLanguage : Language("Jupyter")

  private companion object {
    val FILE = IElementType("JUPYTER_FILE")
  }
}
