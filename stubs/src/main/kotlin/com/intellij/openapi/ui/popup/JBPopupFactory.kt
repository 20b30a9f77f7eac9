// Stand-in for the host's popup factory: popups of an action group's actions.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataContext

class JBPopupFactory {
  enum class ActionSelectionAid { NUMBERING, MNEMONICS }

  fun createActionGroupPopup(title: String?, actionGroup: ActionGroup, dataContext: DataContext,
                             selectionAidMethod: ActionSelectionAid?, showDisabledActions: Boolean): ListPopup =
    ListPopup(title, actionGroup.getChildren(null).map { it.templateText ?: it.toString() })

  companion object {
    private val instance = JBPopupFactory()
    @JvmStatic fun getInstance(): JBPopupFactory = instance
  }
}
