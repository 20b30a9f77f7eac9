package com.intellij.ml.llm.codeEngine

/**
 * The open documents of the IDE for the code engine.
 */
object IJProjectDocumentProvider {
  override fun toString(): String = "IJProjectDocumentProvider"
}
