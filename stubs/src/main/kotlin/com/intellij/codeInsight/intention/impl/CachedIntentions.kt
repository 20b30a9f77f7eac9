// Stand-in for the host's intentions at the caret, by kind: error fixes, inspection fixes, intentions, gutter actions, notifications.
package com.intellij.codeInsight.intention.impl

import com.intellij.openapi.util.Iconable
import javax.swing.Icon

class CachedIntentions {
  val errorFixes: MutableList<IntentionActionWithTextCaching> = mutableListOf()
  val inspectionFixes: MutableList<IntentionActionWithTextCaching> = mutableListOf()
  val intentions: MutableList<IntentionActionWithTextCaching> = mutableListOf()
  val gutters: MutableList<IntentionActionWithTextCaching> = mutableListOf()
  val notifications: MutableList<IntentionActionWithTextCaching> = mutableListOf()

  val allActions: List<IntentionActionWithTextCaching> get() = errorFixes + inspectionFixes + intentions + gutters + notifications

  fun getIcon(item: IntentionActionWithTextCaching): Icon? = (item.action as? Iconable)?.getIcon(0)
}
