// Stand-in for the host's action manager: makes toolbars for action groups.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl

class ActionManager {
  private val actions = java.util.concurrent.ConcurrentHashMap<String, AnAction>()

  /** The action registered under [id] (by the host, as plugin descriptors declare them). */
  fun getAction(id: String): AnAction? = actions[id]

  /** The id [action] is registered under (none when it is not registered). */
  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  fun registerAction(id: String, action: AnAction) { actions[id] = action }

  fun unregisterAction(id: String) { actions.remove(id) }

  fun createActionPopupMenu(place: String, group: ActionGroup): ActionPopupMenu = ActionPopupMenu(place, group)

  fun createActionToolbar(place: String, group: ActionGroup, horizontal: Boolean): ActionToolbar = ActionToolbarImpl(place, group, horizontal)

  companion object {
    private val instance = ActionManager()
    @JvmStatic fun getInstance(): ActionManager = instance
  }
}
