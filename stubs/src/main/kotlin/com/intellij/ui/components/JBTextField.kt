// Stand-in for the host's text field component.
package com.intellij.ui.components

import javax.swing.JTextField

open class JBTextField(columns: Int = 0) : JTextField(columns) {
  private val emptyText = com.intellij.util.ui.StatusText()
  /** The hint shown while the field is empty. */
  fun getEmptyText(): com.intellij.util.ui.StatusText = emptyText
}
