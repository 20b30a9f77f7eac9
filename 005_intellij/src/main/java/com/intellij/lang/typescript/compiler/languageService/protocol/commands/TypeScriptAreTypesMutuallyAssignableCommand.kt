/*
 * Queues an "ideAreTypesMutuallyAssignable" request with caller-built arguments and returns the
 * reply only when it is a JSON object.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand

class TypeScriptAreTypesMutuallyAssignableCommand(
  args: TypeScriptAreTypesMutuallyAssignableRequestArgs,
) : TypeScriptServiceQueueCommand<TypeScriptAreTypesMutuallyAssignableRequestArgs, JsonObject>(
  "ideAreTypesMutuallyAssignable",
  args,
) {
  override fun processResult(answer: JsonElement): JsonObject? {
    // A reply that is not a JSON object yields null instead of a cast failure.
    return answer as? JsonObject
  }
  override fun getProtocolSupport(): ProtocolSupport = UniversalSupport(true)
}
