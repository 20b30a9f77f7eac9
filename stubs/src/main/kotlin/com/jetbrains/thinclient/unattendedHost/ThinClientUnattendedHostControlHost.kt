// Stand-in for the host's control of an unattended host from the client: the connection to the host's control service, while there is one.
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.util.reactive.Property

class ThinClientUnattendedHostControlHost {
  val session = Property<UnattendedHostConnection?>(null)

  companion object {
    private val instance = ThinClientUnattendedHostControlHost()
    @JvmStatic fun getInstance(): ThinClientUnattendedHostControlHost = instance
  }
}
