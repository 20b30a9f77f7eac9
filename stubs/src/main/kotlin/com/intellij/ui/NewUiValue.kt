// Stand-in for the host's new-UI value: a remote development session may use the other UI for this run only (the registry key is set, nothing is stored).
package com.intellij.ui

import com.intellij.openapi.util.registry.Registry

object NewUiValue {
  @JvmStatic fun overrideNewUiForOneRemDevSession(newUi: Boolean) = Registry.get("ide.experimental.ui").setValue(newUi)
}
