package com.intellij.lang.typescript.tsconfig

import com.intellij.openapi.fileTypes.FileType

/**
 * The file type of TypeScript and JavaScript config files; the names it goes by are its associations.
 */
object TypeScriptConfigFileType : FileType {
  override val name: String get() = "TypeScript Config"
  override val defaultExtension: String get() = "json"
}
