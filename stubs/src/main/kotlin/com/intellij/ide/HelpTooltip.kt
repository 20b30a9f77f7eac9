// Stand-in for the host's rich tooltip: its description becomes the tooltip text of the component it is installed on.
package com.intellij.ide

import java.awt.Component
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.ToolTipManager

class HelpTooltip {
  private var description: String? = null

  fun setDescription(description: String?): HelpTooltip = apply { this.description = description }

  fun installOn(component: JComponent) {
    component.toolTipText = description
  }

  companion object {
    @JvmStatic fun dispose(component: Component) {
      (component as? JComponent)?.toolTipText = null
    }

    /** Hides the tooltip shown for [component]. */
    @JvmStatic fun hide(component: Component?) {
      if (component == null) return
      ToolTipManager.sharedInstance().mouseExited(MouseEvent(component, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false))
    }
  }
}
