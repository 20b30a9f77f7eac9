// Stand-in for the host's action group: an action that holds child actions.
package com.intellij.openapi.actionSystem

abstract class ActionGroup : AnAction {
  constructor() : super()
  constructor(text: String?) : super(text)
  constructor(text: String?, popup: Boolean) : super(text) { isPopup = popup }

  /** Shown as a submenu rather than inline. */
  var isPopup: Boolean = false

  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  /** A group is not performed itself: its children are. */
  override fun actionPerformed(e: AnActionEvent) {}
}
