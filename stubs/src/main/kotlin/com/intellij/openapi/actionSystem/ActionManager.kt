// Stand-in for the host's action manager: makes toolbars for action groups.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl

class ActionManager {
  fun createActionToolbar(place: String, group: ActionGroup, horizontal: Boolean): ActionToolbar = ActionToolbarImpl(place, group, horizontal)

  companion object {
    private val instance = ActionManager()
    @JvmStatic fun getInstance(): ActionManager = instance
  }
}
