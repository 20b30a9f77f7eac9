package com.jetbrains.thinclient.reconnect.services

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URI

/** The client IDE's services for its session: the link it connects to and the state of the connection. */
class ClientIdeServices(private val status: StatusProvider) {
  private val link = MutableStateFlow<URI?>(null)

  /** The link the client connects to (null until one is set). */
  val currentLink: StateFlow<URI?> get() = link

  val session = Session()

  inner class Session {
    val connectionState: StatusProvider get() = status
  }

  fun setLink(uri: URI) { link.value = uri }

  fun setState(kind: ConnectionStateKind) = status.setState(kind)
}
