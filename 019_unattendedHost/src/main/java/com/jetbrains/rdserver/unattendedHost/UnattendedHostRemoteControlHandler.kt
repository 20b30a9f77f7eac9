package com.jetbrains.rdserver.unattendedHost

import com.intellij.util.application

/**
 * How the backend is controlled when it runs for remote development: in remote mode once the unattended mode is on; it may shut
 * down only while no controlling client is connected; the check of the backend's state before registering it may be bypassed
 * (the system property rdserver.bypass.state.check).
 */
object UnattendedHostRemoteControlHandler {
  @JvmStatic fun isRemoteMode(): Boolean = UnattendedHostManager.getInstance().isUnattendedMode()

  @JvmStatic fun isShutdownAllowed(): Boolean = application.controllerSessionOrNull == null

  @JvmStatic fun isStateCheckBypassed(): Boolean = java.lang.Boolean.getBoolean("rdserver.bypass.state.check")
}
