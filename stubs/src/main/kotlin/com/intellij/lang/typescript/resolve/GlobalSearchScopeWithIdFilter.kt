// Stand-in for the TypeScript plug-in's search scope narrowed to the file ids a filter accepts.
package com.intellij.lang.typescript.resolve

import com.intellij.lang.javascript.config.graph.JSImportGraph
import com.intellij.lang.typescript.tsconfig.IntPredicate
import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope

/**
 * Keeps files whose id the filter accepts and the delegate contains.
 */
class GlobalSearchScopeWithIdFilter(private val delegate: GlobalSearchScope, private val filter: IntPredicate) : GlobalSearchScope() {
  override fun contains(file: VirtualFile): Boolean = filter.contains(JSImportGraph.getFileId(file)) && delegate.contains(file)
  override fun isSearchInModuleContent(aModule: Module): Boolean = delegate.isSearchInModuleContent(aModule)
  override fun isSearchInLibraries(): Boolean = delegate.isSearchInLibraries()
}
