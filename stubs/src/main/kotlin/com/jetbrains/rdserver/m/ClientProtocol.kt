// Stand-in for the backend's protocol of one client's connection: its wire.
package com.jetbrains.rdserver.m

import com.jetbrains.rd.platform.codeWithMe.m.l

class ClientProtocol(private val wire: l) {
  fun m(): l = wire
}
