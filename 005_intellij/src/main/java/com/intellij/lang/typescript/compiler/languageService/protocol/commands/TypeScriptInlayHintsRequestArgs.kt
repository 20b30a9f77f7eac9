package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

/**
 * The part of [file] to give hints for: [length] characters from [start].
 */
data class TypeScriptInlayHintsRequestArgs(val file: String, val start: Int, val length: Int) : JSLanguageServiceObject
