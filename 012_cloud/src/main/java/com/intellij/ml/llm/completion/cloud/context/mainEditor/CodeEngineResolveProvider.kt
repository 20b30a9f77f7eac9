package com.intellij.ml.llm.completion.cloud.context.mainEditor

/**
 * Resolves references for the code engine.
 */
class CodeEngineResolveProvider {
  override fun toString(): String = "CodeEngineResolveProvider"
}
