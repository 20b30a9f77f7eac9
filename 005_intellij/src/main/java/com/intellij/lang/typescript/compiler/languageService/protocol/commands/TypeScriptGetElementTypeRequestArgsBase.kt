/*
 * Shared fields of element-type request arguments, required by the base command's type parameter;
 * projectFileName may be null.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

interface TypeScriptGetElementTypeRequestArgsBase : JSLanguageServiceObject {
  val file: String
  val forceReturnType: Boolean
  val projectFileName: String?
  val isContextual: Boolean
}
