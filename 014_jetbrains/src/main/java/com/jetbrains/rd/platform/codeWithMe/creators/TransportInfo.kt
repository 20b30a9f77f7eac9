package com.jetbrains.rd.platform.codeWithMe.creators

import com.jetbrains.rd.platform.codeWithMe.connection.protocol.ack.AckHandlers
import com.jetbrains.rd.platform.codeWithMe.socket.DelaySink
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CompletableDeferred

/**
 * A transport that a creator opened: its [connection], the lifetime it lives in, the client it was opened for,
 * and the channel on which the peer's acknowledgement arrives.
 */
class TransportInfo(
  val name: String,
  val connection: DelaySink,
  val lifetimeDefinition: LifetimeDefinition,
  private val clientInfo: String,
) {
  var retryCount: Int = 0
  private val ackChannel = AckChannel()

  fun clientInfo(): String = clientInfo
  fun ackChannel(): AckChannel = ackChannel

  /** Waits for the peer's acknowledgement, answered by the installed handler. */
  suspend fun awaitAck(): Any = ackChannel.reply.await()

  override fun toString(): String = "TransportInfo($name)"

  class AckChannel {
    @Volatile private var handler: AckHandlers.AckHandler? = null
    internal val reply = CompletableDeferred<Any>()

    fun install(handler: AckHandlers.AckHandler) {
      this.handler = handler
    }

    /** The peer acknowledged the transport for [peerClientInfo]. */
    fun deliver(peerClientInfo: String) {
      val current = checkNotNull(handler) { "no ack handler installed" }
      reply.complete(current.handle(peerClientInfo))
    }
  }
}
