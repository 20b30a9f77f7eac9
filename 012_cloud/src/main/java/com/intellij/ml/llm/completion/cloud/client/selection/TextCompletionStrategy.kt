/*
 * Sends completion in plain-text files to the Grazie Pro client. It applies only when both
 * text-completion feature toggles are on and the request's file type is plain text. Any request
 * that passes always resolves to the same client, whatever the profiles.
 */
package com.intellij.ml.llm.completion.cloud.client.selection

import ai.grazie.model.llm.profile.LLMProfileID

import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.completion.cloud.client.CloudCompletionClient
import com.intellij.ml.llm.completion.cloud.client.mainEditor.GrazieProCompletionClient
import com.intellij.ml.llm.completion.cloud.settings.FeatureToggles
import com.intellij.openapi.fileTypes.PlainTextFileType

class TextCompletionStrategy : ClientSelectionStrategy() {
  override suspend fun isApplicable(request: CloudCompletionRequest, profiles: List<LLMProfileID>): Boolean =
    isApplicableForText(request)

  override suspend fun resolveClient(request: CloudCompletionRequest, profiles: List<LLMProfileID>): CloudCompletionClient<*> =
    GrazieProCompletionClient

  /**
   * The toggles are checked before the file type, so the file type is never read while either
   * toggle is off.
   */
  private fun isApplicableForText(request: CloudCompletionRequest): Boolean =
    FeatureToggles.completionInTextFileEnabled &&
    FeatureToggles.useGrazieForTextCompletionInText &&
    request.parameters.file.fileType is PlainTextFileType
}
