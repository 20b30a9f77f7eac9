// Stand-in for the host's intention action that wraps another.
package com.intellij.codeInsight.intention

interface IntentionActionDelegate {
  val delegate: IntentionAction

  companion object {
    /** The innermost action of a chain of delegates. */
    @JvmStatic fun unwrap(action: IntentionAction): IntentionAction = if (action is IntentionActionDelegate) unwrap(action.delegate) else action
  }
}
