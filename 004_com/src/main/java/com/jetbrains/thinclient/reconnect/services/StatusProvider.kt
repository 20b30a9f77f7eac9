package com.jetbrains.thinclient.reconnect.services

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The state of the client's connection, as the connection code last set it. */
class StatusProvider {
  val state = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.NotConnected)

  fun fetchStatus(): ConnectionStateKind = state.value

  /** The same state, as the starter waits on it. */
  val flow: StateFlow<ConnectionStateKind> get() = state

  fun setState(kind: ConnectionStateKind) { state.value = kind }

  fun update(kind: ConnectionStateKind) = setState(kind)
}
