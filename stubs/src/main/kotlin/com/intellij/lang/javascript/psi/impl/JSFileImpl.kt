// Stand-in for the JavaScript plug-in's PSI: a JavaScript or TypeScript file.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.Language
import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.lang.javascript.psi.JSFile
import com.intellij.openapi.vfs.VirtualFile

class JSFileImpl(json: JsonObject, override val virtualFile: VirtualFile, internal val fileText: String, internal val snapshot: JSPsiBuilder.Snapshot) : JSElementImpl(json), JSFile {
  override val containingFile: JSFileImpl get() = this
  override val name: String get() = virtualFile.name
  /**
   * The extension alone decides here, so a .tsx file gets TYPESCRIPT; the JavaScript plug-in gives
   * .tsx files their own TypeScript JSX dialect.
   */
  override val language: Language
    get() = if (virtualFile.extension in setOf("ts", "tsx", "mts", "cts")) JSLanguageDialect.TYPESCRIPT else JSLanguageDialect.JAVASCRIPT
  override val isCommonJSModule: Boolean
    get() = childList.none { it.kind in moduleStatements || it.childList.any { child -> child.kind == "ExportKeyword" } }

  private companion object {
    val moduleStatements = setOf("ImportDeclaration", "ImportEqualsDeclaration", "ExportDeclaration", "ExportAssignment")
  }
}
