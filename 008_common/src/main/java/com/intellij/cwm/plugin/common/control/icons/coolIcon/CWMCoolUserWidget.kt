package com.intellij.cwm.plugin.common.control.icons.coolIcon

import com.intellij.cwm.plugin.common.users.UserManager
import javax.swing.JLabel
import javax.swing.SwingConstants

// A user's initial on the user's color
class CWMCoolUserWidget(text: String) : JLabel(text, SwingConstants.CENTER) {
  init {
    isOpaque = true
  }

  companion object {
    // The user managers of the open projects, registered while a session runs
    var userManagers: List<UserManager>? = null
  }
}
