// Stand-in for the host's intention menu item: an action with the options (sub-actions) it offers and the offset of the fix.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.actionSystem.ShortcutSet

class IntentionActionWithTextCaching(val action: IntentionAction, val optionActions: List<IntentionAction> = emptyList(), val fixOffset: Int = -1) {
  val text: String = action.text

  companion object {
    private val shortcuts = java.util.concurrent.ConcurrentHashMap<String, ShortcutSet>()

    /** The host binds a shortcut to an intention, by its family name. */
    @JvmStatic fun setShortcutSet(action: IntentionAction, shortcutSet: ShortcutSet) { shortcuts[action.familyName] = shortcutSet }

    @JvmStatic fun getShortcutSet(action: IntentionAction): ShortcutSet? = shortcuts[action.familyName]
  }
}
