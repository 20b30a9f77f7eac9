package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

/**
 * A type, by the id an earlier type answer gave it.
 */
data class TypeScriptGetTypePropertiesRequestArgs(val typeId: Int) : JSLanguageServiceObject
