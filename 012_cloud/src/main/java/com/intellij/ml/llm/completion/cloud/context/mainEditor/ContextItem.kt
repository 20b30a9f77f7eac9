package com.intellij.ml.llm.completion.cloud.context.mainEditor

import com.intellij.fullLine.api.PStringEx

/**
 * A piece of another file sent as context: its path and its content.
 */
data class ContextItem(val filepath: String, val content: PStringEx)
