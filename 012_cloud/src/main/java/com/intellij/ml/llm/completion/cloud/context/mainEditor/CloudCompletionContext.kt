package com.intellij.ml.llm.completion.cloud.context.mainEditor

import com.intellij.fullLine.api.PStringEx
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest

/**
 * What a completion request sends: the text before and after the caret, the file's path and the context items.
 */
data class CloudCompletionContext(
  val prefix: PStringEx,
  val suffix: PStringEx,
  val filepath: PStringEx,
  val items: List<ContextItem>,
  val parameters: CloudCompletionRequest.Snapshot,
)
