package com.intellij.ml.llm.codeEngine

/**
 * The IDE's files for the code engine: which files to look at, and reading them.
 */
object IJFileSystemProvider {
  object Select {
    override fun toString(): String = "IJFileSystemProvider.Select"
  }

  object Read {
    override fun toString(): String = "IJFileSystemProvider.Read"
  }
}
