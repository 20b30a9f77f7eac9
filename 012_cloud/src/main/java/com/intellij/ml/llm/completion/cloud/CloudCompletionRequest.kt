package com.intellij.ml.llm.completion.cloud

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * A cloud completion asked for in a project, with what was taken from the editor when it was asked.
 */
class CloudCompletionRequest(val project: Project, val parameters: Snapshot) {
  class Snapshot(val file: VirtualFile)
}
