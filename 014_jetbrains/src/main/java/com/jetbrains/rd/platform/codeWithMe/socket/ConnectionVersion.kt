package com.jetbrains.rd.platform.codeWithMe.socket

/** The kind of transport a creator opens: a plain socket or a QUIC stream. */
enum class ConnectionVersion(private val displayName: String) {
  Socket("socket"),
  Quic("QUIC");

  fun displayName(): String = displayName
}
