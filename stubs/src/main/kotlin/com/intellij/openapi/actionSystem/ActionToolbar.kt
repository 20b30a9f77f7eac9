// Stand-in for the host's action toolbar: a component with one button per action of a group, each showing its action's presentation.
package com.intellij.openapi.actionSystem

import javax.swing.JComponent

interface ActionToolbar {
  val component: JComponent
  /** The component whose data context the actions see. */
  fun setTargetComponent(component: JComponent?)
  /** Brings every button up to date with its action's presentation. */
  fun updateActionsImmediately()

  companion object {
    @JvmField val DEFAULT_MINIMUM_BUTTON_SIZE: java.awt.Dimension = java.awt.Dimension(22, 22)

    /** The toolbar whose component holds [component]. */
    @JvmStatic fun findToolbarBy(component: java.awt.Component?): ActionToolbar? =
      generateSequence(component) { it.parent }.mapNotNull { (it as? JComponent)?.getClientProperty(ActionToolbar::class.java) as? ActionToolbar }.firstOrNull()
  }
}
