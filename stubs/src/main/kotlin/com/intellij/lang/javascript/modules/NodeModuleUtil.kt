// Stand-in for the JavaScript plug-in's node_modules helpers.
package com.intellij.lang.javascript.modules

import com.intellij.openapi.vfs.VirtualFile

object NodeModuleUtil {
  /** Whether the folder is a package of type definitions (node_modules/@types/name). */
  @JvmStatic fun isTypesDir(dir: VirtualFile): Boolean = dir.parent?.name == "@types"
}
