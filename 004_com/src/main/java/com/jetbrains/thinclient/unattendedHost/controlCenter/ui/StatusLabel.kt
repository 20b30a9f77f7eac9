package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import javax.swing.Icon
import javax.swing.JLabel
import org.jetbrains.annotations.Nls

/** Shows the state of the unattended host: an icon and a short text. */
open class StatusLabel : JLabel() {
  fun updateStatus(status: Icon?, @Nls label: String?) {
    icon = status
    text = label
  }
}
