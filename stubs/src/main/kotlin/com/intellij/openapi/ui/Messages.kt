// Stand-in for the host's message dialogs: each dialog is printed to standard output instead of shown.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project

object Messages {
  @JvmStatic fun showErrorDialog(project: Project?, message: String?, title: String) {
    println("[error dialog] $title: ${message.orEmpty().trimEnd()}")
  }

  @JvmStatic fun showErrorDialog(message: String?, title: String) = showErrorDialog(null, message, title)

  @JvmStatic fun showMessageDialog(project: Project?, message: String?, title: String, icon: javax.swing.Icon?) {
    println("[message dialog] $title: ${message.orEmpty().trimEnd()}")
  }

  @JvmStatic fun showMessageDialog(message: String?, title: String, icon: javax.swing.Icon?) = showMessageDialog(null, message, title, icon)
}
