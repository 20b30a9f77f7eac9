// Stand-in for the host's intention preview: none, or HTML that shows what the action would do.
package com.intellij.codeInsight.intention.preview

sealed interface IntentionPreviewInfo {
  data class Html(val content: String) : IntentionPreviewInfo

  object Empty : IntentionPreviewInfo

  companion object {
    @JvmField val EMPTY: IntentionPreviewInfo = Empty
  }
}
