// Stand-in for the host's session protocol model: the changing properties of a user of a shared session.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

class RdUserProperties(connected: Boolean = true) {
  val connected = Property(connected)
}
