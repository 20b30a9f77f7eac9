// Stand-in for the host's protocol model of a shared session on an unattended host: the request to remove a user from the session.
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.rd.util.reactive.Signal

class UnattendedHostSessionModel {
  val kickUser = Signal<RdUserId>()
}
