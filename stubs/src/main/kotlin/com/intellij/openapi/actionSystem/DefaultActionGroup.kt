// Stand-in for the host's group over a list of actions.
package com.intellij.openapi.actionSystem

import java.util.concurrent.CopyOnWriteArrayList

open class DefaultActionGroup(vararg actions: AnAction) : ActionGroup() {
  private val actions = CopyOnWriteArrayList(actions.toList())

  fun add(action: AnAction) { actions.add(action) }
  fun addAll(vararg actions: AnAction) { this.actions.addAll(actions) }
  fun removeAll() { actions.clear() }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = actions.toTypedArray()
}
