package com.intellij.lang.typescript.compiler.languageService.protocol.commands

/**
 * A range of a file's text, [start] inclusive and [end] exclusive, in characters from the file's start.
 */
data class Range(val start: Int, val end: Int)
