// Stand-in for the host's usage-view toggle: an action whose on/off state is an option of a filtering rule; invoking it flips the option.
package com.intellij.usages.impl.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import javax.swing.Icon

abstract class RuleAction(text: () -> String, icon: Icon) : AnAction(text, icon) {
  protected abstract fun getOptionValue(e: AnActionEvent): Boolean
  protected abstract fun setOptionValue(e: AnActionEvent, value: Boolean)

  fun isSelected(e: AnActionEvent): Boolean = getOptionValue(e)

  override fun actionPerformed(e: AnActionEvent) = setOptionValue(e, !getOptionValue(e))
}
