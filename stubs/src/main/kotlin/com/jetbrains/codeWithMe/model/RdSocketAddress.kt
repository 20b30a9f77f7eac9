// Stand-in for the host's port forwarding protocol model: a socket address (host and port) as it crosses the protocol.
package com.jetbrains.codeWithMe.model

data class RdSocketAddress(val host: String, val port: Int)
