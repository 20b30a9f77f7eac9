package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.util.Key

/** The action behind the unattended host's label: its presentation carries the host's state under [STATUS_KEY]. */
class UnattendedHostMenuLabelAction {
  companion object {
    @JvmField
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")
  }
}
