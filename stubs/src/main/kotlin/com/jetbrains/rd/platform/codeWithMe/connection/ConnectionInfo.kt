// Stand-in for the platform's established connection info: the parameters a client connects with.
package com.jetbrains.rd.platform.codeWithMe.connection

class ConnectionInfo(private val parameters: ConnectionParameters) {
  fun parameters(): ConnectionParameters = parameters
  override fun toString(): String = "ConnectionInfo($parameters)"
}
