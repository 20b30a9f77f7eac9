package com.jetbrains.rd.platform.codeWithMe.connection.protocol.ack

/** The handlers a transport installs on its ack channel: the peer's acknowledgement is accepted when it names the same client. */
object AckHandlers {
  fun interface AckHandler {
    fun handle(peerClientInfo: String): AckReply
  }

  fun create(clientInfo: String): AckHandler = AckHandler { peerClientInfo -> AckReply(peerClientInfo == clientInfo) }
}
