package com.intellij.ml.llm.completion.cloud.context.mainEditor

/**
 * Counts the tokens a line of the completion context costs.
 */
interface CloudCompletionTokenizer {
  fun count(line: String): Int
}
