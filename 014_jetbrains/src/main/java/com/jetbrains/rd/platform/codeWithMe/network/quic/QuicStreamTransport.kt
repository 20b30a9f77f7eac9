package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStateProperty
import java.util.concurrent.BlockingDeque

/** A transport over one QUIC stream: the QUIC thread fills [receivedQueue], drains [toSendQueue] and wakes up on [wakeupQueue]. */
abstract class QuicStreamTransport {
  abstract val name: String
  abstract val connected: ConnectionStateProperty
  abstract val receivedQueue: BlockingDeque<ByteArray>
  abstract val toSendQueue: BlockingDeque<ByteArray>
  abstract val wakeupQueue: BlockingDeque<Boolean>

  protected fun describeStateChange(previous: ConnectionState?, current: ConnectionState): String =
    "$name: connection state ${previous ?: "none"} -> $current"
}
