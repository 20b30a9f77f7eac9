// Stand-in for the JavaScript plug-in's registry of external typings (type definitions the IDE downloads for plain
// JavaScript libraries); the IDE downloads none here, so no file lies in such typings.
package com.intellij.lang.javascript.library.typings

import com.intellij.lang.typescript.tsconfig.IntPredicate
import com.intellij.openapi.vfs.VirtualFile

class TypeScriptExternalDefinitionsRegistry {
  companion object {
    fun getTypingsScope(file: VirtualFile): IntPredicate? = null
  }
}
