// Stand-in for the host's settings dialog: there is no dialog here, so it prints which settings page would be shown.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project

open class ShowSettingsUtil {
  open fun showSettingsDialog(project: Project?, nameToSelect: String) {
    println("settings: $nameToSelect")
  }

  companion object {
    private val instance = ShowSettingsUtil()
    @JvmStatic fun getInstance(): ShowSettingsUtil = instance
  }
}
