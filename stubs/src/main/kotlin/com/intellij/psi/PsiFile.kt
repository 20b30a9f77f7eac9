// Stand-in for the host's PSI file: the root of a file's syntax tree.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

interface PsiFile : PsiNamedElement {
  val virtualFile: VirtualFile?

  /** The innermost element whose range holds [offset]. */
  fun findElementAt(offset: Int): PsiElement? {
    if (!textRange.contains(offset)) return null
    var element: PsiElement = this
    while (true) element = element.children.firstOrNull { it.textRange.contains(offset) } ?: return element
  }
}
