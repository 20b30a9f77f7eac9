package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction
import com.jetbrains.rdserver.ui.feelLuckUi.FeelLuckyUiMarker

/** UI shown by an intention action the client chose from the Alt+Enter menu. */
class IntentionActionFeelLuckyUiMarker private constructor(val actionText: String) : FeelLuckyUiMarker {
  override fun toString(): String = "Intention($actionText)"

  companion object {
    fun createToken(action: IntentionAction): IntentionActionFeelLuckyUiMarker = IntentionActionFeelLuckyUiMarker(action.text)
  }
}
