// Stand-in for the platform's opened client transport: a named socket connection to the host.
package com.jetbrains.rd.platform.codeWithMe.wire.transport.socket

import java.net.Socket

class TransportInfo(val name: String, private val connection: Socket) {
  fun connection(): Socket = connection
  val isOpen: Boolean get() = connection.isConnected && !connection.isClosed
  override fun toString(): String = "TransportInfo($name)"
}
