// Stand-in for the host's welcome screen: shown when no project is open (this stand-in has no welcome window: it only counts the requests).
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.openapi.project.ProjectManager

object WelcomeFrame {
  @Volatile var shownCount: Int = 0
    private set

  @JvmStatic
  fun showIfNoProjectOpened() {
    if (ProjectManager.getInstance().openProjects.isEmpty()) shownCount++
  }
}
