/*
 * A completion client that runs one service task, set by its task id.
 */
package com.intellij.ml.llm.completion.cloud.client.mainEditor

import ai.grazie.gen.tasks.code.complete.llm.fast.CodeCompleteFastTaskDescriptor
import ai.grazie.model.task.id.TaskID
import ai.grazie.model.task.library.v2.Default
import com.intellij.ml.llm.completion.cloud.client.CloudCompletionClient

/**
 * Completes code through a code completion task of the service.
 */
class CodeCompleteTaskClient(val taskId: TaskID) : CloudCompletionClient<String> {
  override fun toString(): String = "CodeCompleteTaskClient($taskId)"

  companion object {
    /**
     * The fast code-completion task with the default tag, which renders as
     * code-complete-llm-fast:default.
     */
    val fast: CodeCompleteTaskClient = CodeCompleteTaskClient(CodeCompleteFastTaskDescriptor.name.tag(Default.tag))
  }
}
