// Stand-in for the host's PSI manager: the syntax tree of a file, built by the parser the host registered for its extension.
package com.intellij.psi

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile

@Service(Service.Level.PROJECT)
class PsiManager(val project: Project) : UserDataHolderBase() {
  fun findFile(file: VirtualFile): PsiFile? {
    if (!file.isValid || file.isDirectory) return null
    val parser = parsers[file.extension?.lowercase()] ?: return null
    return parser(project, file)
  }

  fun findDirectory(file: VirtualFile): PsiDirectory? = if (file.isValid && file.isDirectory) PsiDirectory(project, file) else null

  companion object {
    private val parsers = java.util.concurrent.ConcurrentHashMap<String, (Project, VirtualFile) -> PsiFile?>()

    @JvmStatic fun getInstance(project: Project): PsiManager = project.service()

    /** The host registers a language's parser for the file extensions it claims. */
    @JvmStatic fun registerParser(parser: (Project, VirtualFile) -> PsiFile?, vararg extensions: String) =
      extensions.forEach { parsers[it.lowercase()] = parser }
  }
}
