/*
 * Queues a "completionEntryDetails" request for the given entry names and hands the reply back
 * wrapped in a new JSON object.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand

class CompletionDetailsRequest(entryNames: Collection<String>) : TypeScriptServiceQueueCommand<CompletionDetailsRequestArgs, JsonObject>(
  "completionEntryDetails",
  CompletionDetailsRequestArgs(entryNames.toTypedArray())
) {

  override fun processResult(answer: JsonElement): JsonObject? {
    // Any reply shape, object or array, is kept under "body", so this override never returns null.
    return JsonObject().also { it.add("body", answer) }
  }

}
