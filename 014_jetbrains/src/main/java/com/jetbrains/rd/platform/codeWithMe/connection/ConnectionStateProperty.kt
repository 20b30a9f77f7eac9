package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.util.reactive.Property

/** The state of one connection, starting [Connecting]; advising it hands the current state, then every change. */
class ConnectionStateProperty : Property<ConnectionState>(Connecting) {

  /** Sets [newValue] unless the connection has already ended; tells whether it was set. */
  @Synchronized
  fun trySet(newValue: ConnectionState): Boolean {
    if (!isActive(this)) return false
    value = newValue
    return true
  }

  companion object {
    fun isActive(property: ConnectionStateProperty): Boolean = property.value == Connecting || property.value == Connected

    fun isConnected(property: ConnectionStateProperty): Boolean = property.value == Connected
  }
}
