package com.jetbrains.rd.platform.codeWithMe.connection.protocol.ack

/** The answer of an ack handler to the acknowledgement a new transport received. */
class AckReply(val isAccepted: Boolean) {
  override fun toString(): String = "AckReply(accepted=$isAccepted)"
}
