// Stand-in for the host's search scope: the set of files a search looks in.
package com.intellij.psi.search

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile

abstract class GlobalSearchScope {
  abstract fun contains(file: VirtualFile): Boolean
  abstract fun isSearchInModuleContent(aModule: Module): Boolean
  abstract fun isSearchInLibraries(): Boolean
  fun accept(file: VirtualFile): Boolean = contains(file)
}
