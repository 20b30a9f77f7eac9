package com.intellij.ml.llm.completion.cloud.client.selection

import ai.grazie.model.llm.profile.LLMProfileID
import ai.grazie.model.task.id.TaskID
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest

/**
 * A strategy whose client runs a task of the service; the task picks its own model, so it applies whatever profiles are available.
 */
abstract class TaskBackedClientStrategy : ClientSelectionStrategy() {
  abstract fun getTaskID(): TaskID

  override suspend fun isApplicable(request: CloudCompletionRequest, profiles: List<LLMProfileID>): Boolean = true
}
