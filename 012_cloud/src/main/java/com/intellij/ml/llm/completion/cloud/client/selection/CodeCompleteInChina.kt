/*
 * Picks the fast code-completion task client only when the IDE region is China. Applicability
 * first checks the region and only then defers to the inherited task-backed check with the fast
 * task ID under the default tag.
 */
package com.intellij.ml.llm.completion.cloud.client.selection

import ai.grazie.gen.tasks.code.complete.llm.fast.CodeCompleteFastTaskDescriptor
import ai.grazie.model.llm.profile.LLMProfileID
import ai.grazie.model.task.id.TaskID
import ai.grazie.model.task.library.v2.Default

import com.intellij.ide.Region
import com.intellij.ide.RegionSettings
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.completion.cloud.client.CloudCompletionClient
import com.intellij.ml.llm.completion.cloud.client.mainEditor.CodeCompleteTaskClient

class CodeCompleteInChina : TaskBackedClientStrategy() {
  override fun getTaskID(): TaskID = CodeCompleteFastTaskDescriptor.name.tag(Default.tag)

  override suspend fun isApplicable(request: CloudCompletionRequest, profiles: List<LLMProfileID>): Boolean =
    if (RegionSettings.getRegion() == Region.CHINA) super.isApplicable(request, profiles)
    else false

  /**
   * Any applicable request resolves to the same shared fast client, whatever its content or
   * profiles.
   */
  override suspend fun resolveClient(request: CloudCompletionRequest, profiles: List<LLMProfileID>): CloudCompletionClient<*> {
    return CodeCompleteTaskClient.fast
  }
}
