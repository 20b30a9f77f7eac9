// Stand-in for the host's screen reader support: on when the property ide.support.screenreaders.enabled is true.
package com.intellij.util.ui.accessibility

object ScreenReader {
  @JvmStatic fun isActive(): Boolean = System.getProperty("ide.support.screenreaders.enabled").toBoolean()
}
