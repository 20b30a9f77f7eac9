// Stand-in for the host's kinds of UI an action is invoked from.
package com.intellij.openapi.actionSystem

class ActionUiKind private constructor(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmField val NONE = ActionUiKind("NONE")
    @JvmField val POPUP = ActionUiKind("POPUP")
    @JvmField val TOOLBAR = ActionUiKind("TOOLBAR")
  }
}
