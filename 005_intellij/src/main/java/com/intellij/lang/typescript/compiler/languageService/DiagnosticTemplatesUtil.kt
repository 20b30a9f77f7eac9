package com.intellij.lang.typescript.compiler.languageService

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path

/**
 * Yields (code, template) for each message of a diagnostic messages file, an object of the form
 * { "Cannot find name '{0}'.": { "category": "Error", "code": 2304 }, ... }. A file of another shape ends in a
 * JsonParseException.
 */
suspend fun SequenceScope<Pair<Int, String>>.codeToTemplate(file: Path) {
  val root = Files.newBufferedReader(file).use { JsonParser.parseReader(it) } as? JsonObject
    ?: throw JsonParseException("$file does not hold a JSON object")
  for ((template, message) in root.entrySet()) {
    val code = (message as? JsonObject)?.get("code")?.takeIf { it.isJsonPrimitive }?.asInt
      ?: throw JsonParseException("The message \"$template\" has no code")
    yield(code to template)
  }
}
