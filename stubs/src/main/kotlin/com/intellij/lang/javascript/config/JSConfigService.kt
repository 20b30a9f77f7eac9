// Stand-in for the JavaScript plug-in's config service: which files a file may import from, by the config that governs it.
package com.intellij.lang.javascript.config

import com.intellij.lang.typescript.tsconfig.IntPredicate
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig
import com.intellij.openapi.util.Condition
import com.intellij.openapi.vfs.VirtualFile

interface JSConfigService {
  fun isAccessible(scope: VirtualFile, referenced: VirtualFile): Boolean
  fun getAccessScope(scope: VirtualFile): Condition<VirtualFile>
  fun getFilterId(scope: VirtualFile): IntPredicate
  fun getFilterId(scope: VirtualFile, useProjectScopeGraph: Boolean): IntPredicate
  fun getPreferableJSConfig(scopeFile: VirtualFile): TypeScriptConfig?
}
