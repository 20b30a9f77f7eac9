package com.intellij.ml.llm.completion.cloud.context.mainEditor

import com.intellij.fullLine.api.PStringEx

/**
 * Collects the text of the edited file around the caret.
 */
class FileCollector {
  data class FileContext(val prefix: PStringEx, val suffix: PStringEx)
}
