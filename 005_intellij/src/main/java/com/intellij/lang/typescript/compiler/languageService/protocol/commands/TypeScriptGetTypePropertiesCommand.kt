/*
 * Queues an "ideGetTypeProperties" request and passes the reply on when it is a JSON object.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand

class TypeScriptGetTypePropertiesCommand(
  args: TypeScriptGetTypePropertiesRequestArgs,
) : TypeScriptServiceQueueCommand<TypeScriptGetTypePropertiesRequestArgs, JsonObject>(
  "ideGetTypeProperties",
  args,
) {
  override fun processResult(answer: JsonElement): JsonObject? {
    // Non-object replies, such as arrays or JSON null, become null for the caller.
    return answer as? JsonObject
  }
  override fun getProtocolSupport(): ProtocolSupport = UniversalSupport(true)
}
