// Stand-in for the host's popup factory: popups of an action group's actions.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataContext

class JBPopupFactory {
  enum class ActionSelectionAid { NUMBERING, MNEMONICS }

  fun createActionGroupPopup(title: String?, actionGroup: ActionGroup, dataContext: DataContext,
                             selectionAidMethod: ActionSelectionAid?, showDisabledActions: Boolean): ListPopup =
    ListPopup(title, actionGroup.getChildren(null).map { it.templateText ?: it.toString() })

  /** Where a popup for [dataContext] goes: under its context component (at the origin of a new panel when there is none). */
  fun guessBestPopupLocation(dataContext: DataContext): com.intellij.ui.awt.RelativePoint {
    val component = dataContext.getData(com.intellij.openapi.actionSystem.PlatformCoreDataKeys.CONTEXT_COMPONENT) ?: javax.swing.JPanel()
    return com.intellij.ui.awt.RelativePoint(component, java.awt.Point(0, component.height))
  }

  companion object {
    private val instance = JBPopupFactory()
    @JvmStatic fun getInstance(): JBPopupFactory = instance
  }
}
