// Stand-in for the host's toolbar implementation: a panel with a button per action; updating asks each action for its presentation.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

class ActionToolbarImpl(val place: String, val actionGroup: ActionGroup, horizontal: Boolean) : ActionToolbar {
  override val component: JPanel = JPanel(FlowLayout(if (horizontal) FlowLayout.LEFT else FlowLayout.CENTER, 0, 0))
  private var targetComponent: JComponent? = null

  init {
    component.putClientProperty(ActionToolbar::class.java, this)
    updateActionsImmediately()
  }

  override fun setTargetComponent(component: JComponent?) { targetComponent = component }

  /**
   * Unlike the platform toolbar, this stub rebuilds plain buttons at once and drops every action
   * not both enabled and visible; the platform would keep a visible but disabled action as a
   * greyed button.
   */
  override fun updateActionsImmediately() {
    component.removeAll()
    for (action in actionGroup.getChildren(null)) {
      val event = AnActionEvent(dataContext(), place, action.templatePresentation.clone())
      action.update(event)
      if (!event.presentation.isEnabledAndVisible) continue
      component.add(JButton(event.presentation.text).apply {
        putClientProperty(AnAction::class.java, action)
        addActionListener { action.actionPerformed(AnActionEvent(dataContext(), place, event.presentation)) }
      })
    }
  }

  private fun dataContext(): DataContext = object : DataContext {
    override fun getData(dataId: String): Any? = (targetComponent?.getClientProperty(DataContext::class.java) as? DataContext)?.getData(dataId)
  }
}
