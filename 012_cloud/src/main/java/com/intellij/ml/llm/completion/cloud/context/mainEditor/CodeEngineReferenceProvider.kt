package com.intellij.ml.llm.completion.cloud.context.mainEditor

import com.intellij.openapi.project.Project

/**
 * Gives the code engine the references of a project's code.
 */
class CodeEngineReferenceProvider(val project: Project) {
  override fun toString(): String = "CodeEngineReferenceProvider(${project.name})"
}
