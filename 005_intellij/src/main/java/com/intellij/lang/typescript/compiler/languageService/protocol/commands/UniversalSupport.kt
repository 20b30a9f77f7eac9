package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.typescript.compiler.TypeScriptService

/**
 * The same answer for every service: all of them answer the command, or none.
 */
class UniversalSupport(private val supported: Boolean) : ProtocolSupport {
  override fun isSupported(service: TypeScriptService): Boolean = supported
}
