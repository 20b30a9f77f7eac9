// Stand-in for the host's icon manager: icons are loaded only once it is activated (a headless host activates it before the UI starts).
package com.intellij.ui

object IconManager {
  @Volatile var isActivated: Boolean = false
    private set

  /** [activator] is the plug-in that activates it (none for the platform). */
  @JvmStatic fun activate(activator: Any?) { isActivated = true }
}
