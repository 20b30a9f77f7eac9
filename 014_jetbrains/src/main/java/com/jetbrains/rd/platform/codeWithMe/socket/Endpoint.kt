package com.jetbrains.rd.platform.codeWithMe.socket

/** One end of a connection that bytes or frames pass through, named for the logs. */
interface Endpoint {
  val name: String
}
