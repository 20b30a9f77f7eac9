package com.intellij.lang.typescript.compiler

import com.google.gson.JsonObject

/**
 * Type evaluation answers of a service: an answer is up to date while the documents it was computed from are unchanged.
 */
class TypeScriptServiceEvaluationSupport internal constructor(private val service: TypeScriptService) {
  fun isGetElementTypeResponseUpToDate(cachedResponse: JsonObject): Boolean =
    service.answerDocumentsStamp(cachedResponse) == service.documentsStamp()
}
