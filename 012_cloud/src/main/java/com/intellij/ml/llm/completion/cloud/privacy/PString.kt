package com.intellij.ml.llm.completion.cloud.privacy

import com.intellij.fullLine.api.PStringEx

/**
 * Text taken from the user's files.
 */
class PString(override val string: String) : PStringEx {
  companion object {
    val EMPTY: PString = PString("")
  }
}
