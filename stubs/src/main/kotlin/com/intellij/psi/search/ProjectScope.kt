// Stand-in for the host's project scopes: the libraries scope holds the files of installed packages (under node_modules).
package com.intellij.psi.search

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object ProjectScope {
  @JvmStatic fun getLibrariesScope(project: Project): GlobalSearchScope = object : GlobalSearchScope() {
    override fun contains(file: VirtualFile): Boolean = "/node_modules/" in file.path
    override fun isSearchInModuleContent(aModule: Module): Boolean = false
    override fun isSearchInLibraries(): Boolean = true
  }
}
