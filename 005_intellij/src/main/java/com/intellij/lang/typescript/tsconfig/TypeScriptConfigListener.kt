package com.intellij.lang.typescript.tsconfig

import com.intellij.openapi.vfs.VirtualFile

/**
 * Told about each config file that changed.
 */
fun interface TypeScriptConfigListener {
  fun changed(config: VirtualFile)
}
