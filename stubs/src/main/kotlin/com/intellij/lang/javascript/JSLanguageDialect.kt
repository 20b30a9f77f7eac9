// Stand-in for the JavaScript plug-in's language dialects: JavaScript and TypeScript.
package com.intellij.lang.javascript

import com.intellij.lang.Language

open class JSLanguageDialect(id: String) : Language(id) {
  companion object {
    @JvmField val JAVASCRIPT = JSLanguageDialect("JavaScript")
    @JvmField val TYPESCRIPT = JSLanguageDialect("TypeScript")
  }
}
