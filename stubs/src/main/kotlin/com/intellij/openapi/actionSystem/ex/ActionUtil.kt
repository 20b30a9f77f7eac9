// Stand-in for the host's action helpers: the presentation property that makes a toolbar show an action's text.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.util.Key

object ActionUtil {
  @JvmField val SHOW_TEXT_IN_TOOLBAR: Key<Boolean> = Key.create("SHOW_TEXT_IN_TOOLBAR")

  /** Updates [action] for [event]; whether it may be performed (it is enabled). */
  @JvmStatic fun lastUpdateAndCheckDumb(action: com.intellij.openapi.actionSystem.AnAction, event: com.intellij.openapi.actionSystem.AnActionEvent, visibilityMatters: Boolean): Boolean {
    action.update(event)
    return event.presentation.isEnabled && (!visibilityMatters || event.presentation.isVisible)
  }

  @JvmStatic fun performDumbAwareWithCallbacks(action: com.intellij.openapi.actionSystem.AnAction, event: com.intellij.openapi.actionSystem.AnActionEvent, performRunnable: Runnable) =
    performRunnable.run()
}
