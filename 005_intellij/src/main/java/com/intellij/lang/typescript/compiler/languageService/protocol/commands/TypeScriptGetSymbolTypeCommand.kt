/*
 * Queues an "ideGetSymbolType" request with the given arguments and returns the reply only if it
 * is a JSON object, otherwise null.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand

class TypeScriptGetSymbolTypeCommand(
  args: TypeScriptGetSymbolTypeRequestArgs,
) : TypeScriptServiceQueueCommand<TypeScriptGetSymbolTypeRequestArgs, JsonObject>(
  "ideGetSymbolType",
  args,
) {
  override fun processResult(answer: JsonElement): JsonObject? {
    return answer as? JsonObject
  }
  /**
   * Uses UniversalSupport(true), as the other ide-prefixed commands in this package do.
   */
  override fun getProtocolSupport(): ProtocolSupport = UniversalSupport(true)
}
