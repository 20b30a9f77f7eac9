package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

/**
 * Two types, by the ids earlier type answers gave them.
 */
data class TypeScriptAreTypesMutuallyAssignableRequestArgs(val type1Id: Int, val type2Id: Int) : JSLanguageServiceObject
