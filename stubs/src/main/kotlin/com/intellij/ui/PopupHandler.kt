// Stand-in for the host's popup handler: a right click on the component shows the group's actions in a popup menu.
package com.intellij.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

object PopupHandler {
  @JvmStatic fun installPopupMenu(component: JComponent, group: ActionGroup, place: String): MouseAdapter {
    val handler = object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = show(e)
      override fun mouseReleased(e: MouseEvent) = show(e)
      private fun show(e: MouseEvent) {
        if (!e.isPopupTrigger) return
        val event = AnActionEvent(DataContext { if (it == PlatformCoreDataKeys.CONTEXT_COMPONENT.name) component else null }, place)
        val menu = JPopupMenu()
        // This stub lists the group's children flat and never updates them, unlike the host, which
        // builds an action popup menu that updates each action first.
        for (action in group.getChildren(event)) {
          menu.add(JMenuItem(action.templateText)).addActionListener { action.actionPerformed(event) }
        }
        menu.show(component, e.x, e.y)
      }
    }
    component.addMouseListener(handler)
    return handler
  }
}
