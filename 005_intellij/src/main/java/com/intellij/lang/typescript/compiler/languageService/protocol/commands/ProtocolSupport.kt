package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.intellij.lang.typescript.compiler.TypeScriptService

/**
 * Which TypeScript services answer a command.
 */
fun interface ProtocolSupport {
  fun isSupported(service: TypeScriptService): Boolean
}
