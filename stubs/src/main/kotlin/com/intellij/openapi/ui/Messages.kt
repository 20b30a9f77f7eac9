// Stand-in for the host's message dialogs: each dialog is printed to standard output instead of shown.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project

object Messages {
  @JvmStatic fun showErrorDialog(project: Project?, message: String?, title: String) {
    println("[error dialog] $title: ${message.orEmpty().trimEnd()}")
  }

  @JvmStatic fun showErrorDialog(message: String?, title: String) = showErrorDialog(null, message, title)

  const val OK: Int = 0
  const val CANCEL: Int = 2

  @JvmStatic fun getWarningIcon(): javax.swing.Icon? = javax.swing.UIManager.getIcon("OptionPane.warningIcon")

  /** Prints the question; the answer is OK unless the system property idea.messages.answer is "cancel". */
  @JvmStatic fun showOkCancelDialog(project: Project?, message: String?, title: String, okText: String, cancelText: String, icon: javax.swing.Icon?): Int {
    val answer = if (System.getProperty("idea.messages.answer") == "cancel") CANCEL else OK
    println("[ok/cancel dialog] $title: ${message.orEmpty().trimEnd()} -> ${if (answer == OK) okText else cancelText}")
    return answer
  }

  @JvmStatic fun showMessageDialog(project: Project?, message: String?, title: String, icon: javax.swing.Icon?) {
    println("[message dialog] $title: ${message.orEmpty().trimEnd()}")
  }

  @JvmStatic fun showMessageDialog(message: String?, title: String, icon: javax.swing.Icon?) = showMessageDialog(null as Project?, message, title, icon)

  @JvmStatic fun getErrorIcon(): javax.swing.Icon? = javax.swing.UIManager.getIcon("OptionPane.errorIcon")

  @JvmStatic fun showMessageDialog(parent: java.awt.Component?, message: String?, title: String, icon: javax.swing.Icon?) =
    showMessageDialog(null as Project?, message, title, icon)

  /** Prints the question with its options; the answer is the default option, or the index given by the system property idea.messages.answer. */
  @JvmStatic fun showDialog(parent: java.awt.Component?, message: String?, title: String, options: Array<String>, defaultOptionIndex: Int, icon: javax.swing.Icon?): Int {
    val answer = System.getProperty("idea.messages.answer")?.toIntOrNull()?.takeIf { it in options.indices } ?: defaultOptionIndex
    println("[dialog] $title: ${message.orEmpty().trimEnd()} ${options.toList()} -> ${options.getOrNull(answer)}")
    return answer
  }
}
