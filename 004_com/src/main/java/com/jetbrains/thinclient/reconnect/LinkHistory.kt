package com.jetbrains.thinclient.reconnect

/** The link the client was last started with, and whether it came from the command line (automatic) or the user. */
object LinkHistory {
  class ConnectionInfo {
    @Volatile var target: String = ""
      private set
    @Volatile var isAutomatic: Boolean = false
      private set

    fun set(url: String) {
      target = url
      isAutomatic = false
    }

    fun markAutomatic() {
      isAutomatic = true
    }
  }

  val lastConnectionInfo = ConnectionInfo()
}
