// Stand-in for the platform's transport connection that a transport holder hands on: its name and its socket.
package com.jetbrains.rd.platform.codeWithMe.connection.transport.holder

import java.net.Socket

class HeldTransport(val name: String, val socket: Socket) {
  val transport: AutoCloseable get() = socket
  override fun toString(): String = "HeldTransport($name)"
}
