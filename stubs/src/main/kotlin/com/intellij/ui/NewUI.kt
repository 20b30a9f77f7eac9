// Stand-in for the host's new/classic UI switch: the registry key ide.experimental.ui, on unless set to false.
package com.intellij.ui

import com.intellij.openapi.util.registry.Registry

object NewUI {
  @JvmStatic fun isEnabled(): Boolean = Registry.`is`("ide.experimental.ui", true)
}
