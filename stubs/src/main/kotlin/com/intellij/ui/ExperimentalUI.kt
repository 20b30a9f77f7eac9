// Stand-in for the host's new-UI check: the new/classic UI switch of NewUI (the registry key ide.experimental.ui), which it also sets.
package com.intellij.ui

object ExperimentalUI {
  @JvmStatic fun isNewUI(): Boolean = NewUI.isEnabled()

  @JvmStatic fun setNewUI(value: Boolean) = com.intellij.openapi.util.registry.Registry.get("ide.experimental.ui").setValue(value)
}
