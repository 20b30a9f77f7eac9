package com.intellij.ml.llm.completion.cloud.settings

/**
 * Switches of cloud completion features, off until switched on.
 */
object FeatureToggles {
  var completionInTextFileEnabled: Boolean = false
  var useGrazieForTextCompletionInText: Boolean = false
}
