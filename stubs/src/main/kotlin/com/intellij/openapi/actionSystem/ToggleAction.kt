// Stand-in for the host's toggle action: an action with an on/off state; performing it flips the state.
package com.intellij.openapi.actionSystem

abstract class ToggleAction(text: String?) : AnAction(text) {
  abstract fun isSelected(e: AnActionEvent): Boolean

  abstract fun setSelected(e: AnActionEvent, state: Boolean)

  override fun actionPerformed(e: AnActionEvent) = setSelected(e, !isSelected(e))
}
