// Stand-in for the host's action popup menu: a Swing popup with an item for each child action of the group (a submenu for a
// popup group, a separator for a separator) showing the first key stroke of its shortcut set; choosing an item performs its
// action at the menu's place.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import javax.swing.JComponent
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JSeparator

class ActionPopupMenu(val place: String, val actionGroup: ActionGroup) {
  val component: JPopupMenu = JPopupMenu().also { fill(it, actionGroup) }

  private fun fill(menu: JComponent, group: ActionGroup) {
    for (action in group.getChildren(null)) when {
      action is Separator -> menu.add(JSeparator())
      action is ActionGroup && action.isPopup -> menu.add(JMenu(action.templateText).also { fill(it, action) })
      action is ActionGroup -> fill(menu, action)
      else -> menu.add(JMenuItem(action.templateText, action.icon).also { item ->
        item.accelerator = action.shortcutSet.keyStrokes.firstOrNull()
        item.addActionListener { action.actionPerformed(AnActionEvent.createEvent(action, SimpleDataContext.builder().build(), null, place, ActionUiKind.POPUP, null)) }
      })
    }
  }
}
