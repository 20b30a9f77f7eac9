package com.intellij.ml.llm.codeEngine

import com.intellij.openapi.project.Project

/**
 * A project's folders as the code engine's workspace.
 */
class IJProjectWorkspaceProvider(val project: Project) {
  override fun toString(): String = "IJProjectWorkspaceProvider(${project.name})"
}
