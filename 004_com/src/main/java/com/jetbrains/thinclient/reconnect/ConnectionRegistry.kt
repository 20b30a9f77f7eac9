/*
 * Keeps at most one transport per client connection: attaching a new one closes the one before it,
 * and closing drops it. Each step publishes the new state through source, which starts as
 * DISCONNECTED.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStates
import com.jetbrains.rd.platform.codeWithMe.connection.transport.holder.HeldTransport
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The transport a client's connection currently runs over, and the state of that connection. */
class ConnectionRegistry(val name: String, val clientId: ClientId) {
  val clientName: String get() = clientId.value

  private val state = MutableStateFlow(ConnectionStates.DISCONNECTED)
  val source: StateFlow<ConnectionStates> get() = state

  @Volatile private var attached: HeldTransport? = null

  fun attach(connection: HeldTransport) {
    // On a reconnect the old transport is closed first rather than left open beside the new one.
    attached?.transport?.close()
    attached = connection
    state.value = ConnectionStates.CONNECTED
  }

  fun close() {
    attached?.transport?.close()
    attached = null
    state.value = ConnectionStates.CLOSED
  }
}
