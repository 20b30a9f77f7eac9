// Stand-in for the host's protocol model of an unattended host's control service: the shared session it runs, while one runs.
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.util.reactive.Property

class UnattendedHostModel {
  val session = Property<UnattendedHostSessionModel?>(null)
}
