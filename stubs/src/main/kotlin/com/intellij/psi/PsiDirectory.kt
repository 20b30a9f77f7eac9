// Stand-in for the host's PSI directory: a folder of the project; its children are its sub-folders and the files the PSI can parse.
package com.intellij.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.tree.IElementType

class PsiDirectory(val project: Project, override val virtualFile: VirtualFile) : PsiFileSystemItem {
  override val name: String get() = virtualFile.name
  override val parent: PsiElement? get() = virtualFile.parent?.let { PsiDirectory(project, it) }
  override val children: Array<PsiElement>
    get() = virtualFile.children.mapNotNull<VirtualFile, PsiElement> {
      // Files with no parser registered for their extension are left out of the children here,
      // whereas the IntelliJ Platform gives a PSI file for every file in a directory.
      if (it.isDirectory) PsiDirectory(project, it) else PsiManager.getInstance(project).findFile(it)
    }.toTypedArray()
  override val text: String get() = ""
  override val textRange: TextRange get() = TextRange(0, 0)
  override val containingFile: PsiFile? get() = null
  override val language: Language get() = DirectoryLanguage
  override val node: ASTNode get() = ASTNode(this, DIRECTORY)

  override fun equals(other: Any?): Boolean = other is PsiDirectory && other.virtualFile == virtualFile
  override fun hashCode(): Int = virtualFile.hashCode()
  override fun toString(): String = "PsiDirectory:${virtualFile.path}"

  private object DirectoryLanguage : Language("DIRECTORY")

  companion object {
    private val DIRECTORY = IElementType("DIRECTORY")
  }
}
