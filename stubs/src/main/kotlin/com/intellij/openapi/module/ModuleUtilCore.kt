// Stand-in for the host's module helpers: the module a PSI element lies in.
package com.intellij.openapi.module

import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem

/**
 * Finds the first module, in the order added to ModuleManager, whose content folder path holds the
 * element's file.
 */
object ModuleUtilCore {
  @JvmStatic fun findModuleForPsiElement(element: PsiElement): Module? {
    val item = element as? PsiFileSystemItem ?: element.containingFile ?: return null
    val file = item.virtualFile ?: return null
    val project = (item as? PsiDirectory)?.project ?: item.containingDirectory()?.project ?: return null
    return ModuleManager.getInstance(project).findModuleFor(file)
  }

  private fun PsiFileSystemItem.containingDirectory(): PsiDirectory? = (this as? com.intellij.psi.PsiFile)?.containingDirectory
}
