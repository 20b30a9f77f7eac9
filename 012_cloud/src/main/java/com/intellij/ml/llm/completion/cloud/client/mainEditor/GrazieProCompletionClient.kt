/*
 * One shared client for natural-language text, named by its fixed string.
 */
package com.intellij.ml.llm.completion.cloud.client.mainEditor

import com.intellij.ml.llm.completion.cloud.client.CloudCompletionClient

/**
 * Completes natural-language text.
 */
object GrazieProCompletionClient : CloudCompletionClient<String> {
  override fun toString(): String = "GrazieProCompletionClient"
}
