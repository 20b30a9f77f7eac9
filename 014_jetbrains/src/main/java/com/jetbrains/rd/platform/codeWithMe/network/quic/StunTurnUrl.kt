package com.jetbrains.rd.platform.codeWithMe.network.quic

/** A STUN or TURN server; without a port, the protocols' default port. */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int? = null) {
  enum class Protocol { STUN, TURN }

  val portNotNull: Int get() = port ?: DEFAULT_PORT

  companion object {
    const val DEFAULT_PORT = 3478
  }
}
