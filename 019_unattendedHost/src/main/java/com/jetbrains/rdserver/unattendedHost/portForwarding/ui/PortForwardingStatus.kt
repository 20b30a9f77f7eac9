package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import javax.swing.Icon

/** Where forwarding a port stands: forwarded, failed (with the reason), or waiting for the other end to open its port. */
sealed class PortForwardingStatus {
  object Success : PortForwardingStatus()

  class Error(val reason: String) : PortForwardingStatus()

  object Pending : PortForwardingStatus() {
    val defaultIcon: Icon get() = AllIcons.Process.Step_passive

    /** What the port's line tells while it waits: the port's own tooltip, else that it waits. */
    fun getMessage(forwardedPort: ForwardedPort?): String =
      forwardedPort?.presentation?.tooltip ?: "Waiting for the port to be forwarded"
  }
}
