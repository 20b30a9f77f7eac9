/*
 * Estimates tokens as one per four characters, rounded down, so 10 characters count as 2.
 */
package com.intellij.ml.llm.completion.cloud.context.mainEditor

class SimpleCloudCompletionTokenizer : CloudCompletionTokenizer {
  override fun count(line: String): Int = line.length / 4
}
