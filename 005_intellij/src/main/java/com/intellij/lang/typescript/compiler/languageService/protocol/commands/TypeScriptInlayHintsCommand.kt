/*
 * Queues a "provideInlayHints" request, visible only within its module, and expects a JSON array
 * of hints back.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand

internal class TypeScriptInlayHintsCommand(args: TypeScriptInlayHintsRequestArgs)
  : TypeScriptServiceQueueCommand<TypeScriptInlayHintsRequestArgs, JsonArray>(
  "provideInlayHints",
  args,
) {
  override fun processResult(answer: JsonElement): JsonArray? {
    // Anything other than an array, including an object, yields null.
    return answer as? JsonArray
  }
}
