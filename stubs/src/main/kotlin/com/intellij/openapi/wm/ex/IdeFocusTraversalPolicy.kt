// Stand-in for the host's focus traversal policy: the component that should take focus inside a container (its first focusable, enabled, visible descendant, else itself).
package com.intellij.openapi.wm.ex

import javax.swing.JComponent

class IdeFocusTraversalPolicy {
  companion object {
    @JvmStatic fun getPreferredFocusedComponent(component: JComponent): JComponent? {
      for (child in component.components) {
        if (child is JComponent) getPreferredFocusedComponent(child)?.let { return it }
      }
      return component.takeIf { it.isFocusable && it.isEnabled && it.isVisible }
    }
  }
}
