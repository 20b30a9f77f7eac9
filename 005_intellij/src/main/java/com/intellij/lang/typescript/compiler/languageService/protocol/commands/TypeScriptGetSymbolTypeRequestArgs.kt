package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

/**
 * The symbol named at [position] (characters from the file's start) of [file].
 */
data class TypeScriptGetSymbolTypeRequestArgs(val file: String, val position: Int, val projectFileName: String? = null) : JSLanguageServiceObject
