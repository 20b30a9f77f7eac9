// Stand-in for the host's PSI file: the root of a file's syntax tree.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

interface PsiFile : PsiFileSystemItem {
  override val virtualFile: VirtualFile?

  /** The directory the file is in, in the open project whose folder holds it. */
  val containingDirectory: PsiDirectory?
    get() {
      val dir = virtualFile?.parent ?: return null
      val project = com.intellij.openapi.project.ProjectManager.getInstance().openProjects
        .firstOrNull { p -> p.basePath != null && dir.path.startsWith(p.basePath.replace('\\', '/')) } ?: return null
      return PsiDirectory(project, dir)
    }

  /** The innermost element whose range holds [offset]. */
  fun findElementAt(offset: Int): PsiElement? {
    if (!textRange.contains(offset)) return null
    var element: PsiElement = this
    while (true) element = element.children.firstOrNull { it.textRange.contains(offset) } ?: return element
  }
}
