// Stand-in for the host's copy/cut/paste of PSI files and directories: copy and cut keep the selected items, paste copies
// (or, after a cut, moves) their files into the paste target directory.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JComponent

/**
 * Unlike the host's delegator, copy and cut only remember the selected files' paths in this
 * object, not on a clipboard; paste copies or moves those files with java.nio into the target
 * directory, and a cut can be pasted once.
 */
open class CopyPasteDelegator(val project: Project, val component: JComponent) {
  private var kept: List<Path> = emptyList()
  private var isCut = false

  open fun getSelectedElements(dataContext: DataContext): Array<out PsiElement> = emptyArray()

  private fun selectedPaths(dataContext: DataContext): List<Path> =
    getSelectedElements(dataContext).mapNotNull { (it as? PsiFileSystemItem)?.virtualFile?.toNioPath() }

  private fun keep(dataContext: DataContext, cut: Boolean) {
    kept = selectedPaths(dataContext)
    isCut = cut
  }

  val copyProvider: CopyProvider = object : CopyProvider {
    override fun isCopyEnabled(dataContext: DataContext) = selectedPaths(dataContext).isNotEmpty()
    override fun performCopy(dataContext: DataContext) = keep(dataContext, false)
  }

  val cutProvider: CutProvider = object : CutProvider {
    override fun isCutEnabled(dataContext: DataContext) = selectedPaths(dataContext).isNotEmpty()
    override fun performCut(dataContext: DataContext) = keep(dataContext, true)
  }

  val pasteProvider: PasteProvider = object : PasteProvider {
    override fun isPasteEnabled(dataContext: DataContext) =
      kept.isNotEmpty() && dataContext.getData(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) is PsiDirectory

    override fun performPaste(dataContext: DataContext) {
      val target = (dataContext.getData(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) as? PsiDirectory)?.virtualFile?.toNioPath() ?: return
      for (source in kept) {
        val destination = target.resolve(source.fileName)
        if (isCut) Files.move(source, destination) else Files.copy(source, destination)
      }
      if (isCut) kept = emptyList()
    }
  }
}
