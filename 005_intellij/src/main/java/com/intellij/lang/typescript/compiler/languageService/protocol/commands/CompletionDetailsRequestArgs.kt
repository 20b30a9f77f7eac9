package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

/**
 * The completion entries to detail, at the position where completion ran ([line] and [offset] count from 1).
 */
class CompletionDetailsRequestArgs(val entryNames: Array<String>) : JSLanguageServiceObject {
  var file: String? = null
  var line: Int = 0
  var offset: Int = 0
}
