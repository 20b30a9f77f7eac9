// Stand-in for the host's look-and-feel manager: the current UI theme, which the host switches; the application's listeners of
// LafManagerListener.TOPIC hear each switch.
package com.intellij.ide.ui

import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.openapi.application.ApplicationManager

class LafManager {
  @Volatile var currentUIThemeLookAndFeel: UIThemeLookAndFeelInfo? = null
    private set

  /** The host switches the theme to [theme]. */
  fun setCurrentLookAndFeel(theme: UIThemeLookAndFeelInfo) {
    currentUIThemeLookAndFeel = theme
    ApplicationManager.getApplication().messageBus.syncPublisher(LafManagerListener.TOPIC).lookAndFeelChanged(this)
  }

  companion object {
    private val instance = LafManager()
    @JvmStatic fun getInstance(): LafManager = instance
  }
}
